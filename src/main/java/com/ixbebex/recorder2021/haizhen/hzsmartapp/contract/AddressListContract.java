/*
 * Covers listing and deleting a user's saved addresses. The model fetches by user ID and deletes
 * or updates through string arguments. The presenter repeats the view's two result methods, each
 * with a boolean status, so a result can pass from the model through the presenter to the view.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.UserAddressBean;

import java.util.ArrayList;

public interface AddressListContract {
    interface IModel extends BaseModel{
        void getAddressList(String userID);
        void deleteAddress(String addressId);
        void updateAddress(String param);
    }

    interface IView extends BaseView{
        void showAddressList(boolean status, ArrayList<UserAddressBean> users);
        void showDeleteAddress(boolean status);
    }

    interface IPresenter extends BasePresenter{
        void getAddressList(String userID);
        void showAddressList(boolean status,ArrayList<UserAddressBean> users);
        void deleteAddress(String userID);
        void showDeleteAddress(boolean status);
    }
}
