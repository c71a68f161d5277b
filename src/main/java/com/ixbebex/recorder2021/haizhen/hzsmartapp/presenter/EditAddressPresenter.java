/*
 * Drives the screen that adds or edits a shipping address. Region lookups pass the pid value to
 * EditAddressModel, which returns province, city or area lists through the matching show methods
 * to the view. Add and update turn the form fields into one JSON object, and update also carries
 * the record id. The JSON string goes to the model, and the model's boolean outcome is relayed to
 * the view. The lifecycle hooks and onError do nothing.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.EditAddressContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.AddressEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.model.EditAddressModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description 新增/编辑收货地址P
 */
public class EditAddressPresenter implements EditAddressContract.IPresenter {

    private EditAddressContract.IModel mModel = null;
    private EditAddressContract.IView mView = null;

    /**
     * The model is given this presenter so its list and result callbacks come back here.
     */
    public EditAddressPresenter(EditAddressContract.IView view) {
        this.mView = view;
        mModel = new EditAddressModel(this);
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
    public void getAddressProvinceList(int pid) {
        // Each of the three lookups forwards pid unchanged; this presenter does not check or
        // transform it.
        mModel.getAddressProvinceList(pid);
    }

    @Override
    public void getAddressCityList(int pid) {
        mModel.getAddressCityList(pid);
    }

    @Override
    public void getAddressAreaList(int pid) {
        mModel.getAddressAreaList(pid);
    }

    @Override
    public void showAddressProvinceList(ArrayList<AddressEntity> list) {
        mView.showAddressProvinceList(list);
    }

    @Override
    public void showAddressCityList(ArrayList<AddressEntity> list) {
        mView.showAddressCityList(list);
    }

    @Override
    public void showAddressAreaList(ArrayList<AddressEntity> list) {
        mView.showAddressAreaList(list);
    }

    @Override
    public void addAddress(String usertId, String contact, String phone, String province, String city, String district, String address, String deviceId, int isDefault, String createUserName) {
        // The server-side keys differ from the parameter names: contact becomes "name", phone
        // "mobile", district "distincts", deviceId "businessType" and createUserName
        // "createUserId". This mapping must stay identical to the one in updateAddress.
        HashMap<String, Object> linkedMap = new HashMap<>();
        linkedMap.put("userId",usertId);
        linkedMap.put("name",contact);
        linkedMap.put("mobile",phone);
        linkedMap.put("province",province);
        linkedMap.put("city",city);
        linkedMap.put("distincts",district);
        linkedMap.put("address",address);
        linkedMap.put("businessType",deviceId);
        // isDefault is put as an int, so Gson writes it as a JSON number while every other field
        // is a string.
        linkedMap.put("isDefault",isDefault);
        linkedMap.put("createUserId",createUserName);

        String json = GsonUtils.getInstance().getGson().toJson(linkedMap);
        mModel.addAddress(json);
    }

    @Override
    public void updateAddress(String addressId, String usertId, String contact, String phone, String province, String city, String district, String address, String deviceId, int isDefault, String createUserName) {
        HashMap<String, Object> linkedMap = new HashMap<>();
        // The body matches addAddress apart from this "id" entry, which tells the model which
        // stored address to change.
        linkedMap.put("id",addressId);
        linkedMap.put("userId",usertId);
        linkedMap.put("name",contact);
        linkedMap.put("mobile",phone);
        linkedMap.put("province",province);
        linkedMap.put("city",city);
        linkedMap.put("distincts",district);
        linkedMap.put("address",address);
        linkedMap.put("businessType",deviceId);
        linkedMap.put("isDefault",isDefault);
        linkedMap.put("createUserId",createUserName);

        String json = GsonUtils.getInstance().getGson().toJson(linkedMap);
        mModel.updateAddress(json);
    }

    @Override
    public void showAddAddressResult(boolean isSuccess) {
        // Only a boolean reaches the view, so the view cannot show a server message here.
        mView.showAddAddressResult(isSuccess);
    }

    @Override
    public void showUpdateAddressResult(boolean isSuccess) {
        mView.showUpdateAddressResult(isSuccess);
    }
}
