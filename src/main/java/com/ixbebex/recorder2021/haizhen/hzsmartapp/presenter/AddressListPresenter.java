/*
 * Serves the address list screen as a pass-through: view requests go to an AddressListModel, and
 * the model's answers reach the view through the two show methods. The model is built with this
 * presenter so that it can call those methods. No state is kept besides the two references, and
 * the lifecycle hooks and onError are empty, so outcomes reach the view only through the status
 * flags.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.AddressListContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.UserAddressBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.model.AddressListModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 收货地址列表 P：读取用户的地址，按 id 删除一条地址。
 */
public class AddressListPresenter implements AddressListContract.IPresenter {

    private AddressListContract.IView mView = null;
    private AddressListContract.IModel mModel = null;

    public AddressListPresenter(AddressListContract.IView view) {
        this.mView = view;
        mModel = new AddressListModel(this);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public void onError(int tag) {

    }

    @Override
    public void getAddressList(String userID) {
        mModel.getAddressList(userID);
    }

    @Override
    public void showAddressList(boolean status, ArrayList<UserAddressBean> users) {
        // The status and the list go to the view unchanged, including a null list.
        mView.showAddressList(status, users);
    }

    /**
     * Deletes the address with this id; the body is {"id": addressId}.
     */
    @Override
    public void deleteAddress(String addressId) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("id", addressId);
        // The map is serialized with the shared Gson instance, and the model gets only the JSON
        // string; the outcome comes back through showDeleteAddress, which forwards the status
        // unchanged.
        mModel.deleteAddress(GsonUtils.getInstance().getGson().toJson(param));
    }

    @Override
    public void showDeleteAddress(boolean status) {
        mView.showDeleteAddress(status);
    }
}
