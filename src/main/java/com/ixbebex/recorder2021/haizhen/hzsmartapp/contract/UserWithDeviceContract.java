/*
 * Declares the MVP contract that links users to devices: listing a user's devices, listing the
 * users bound to a device, and checking, binding, unbinding and renaming. The presenter pairs each
 * request with a result method that carries a success flag and a response. List results are typed
 * as paged entities, while bind, unbind, check and rename results arrive as plain Object.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BindDeviceEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PageResponseEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;

public interface UserWithDeviceContract {

    interface IView extends BaseView {
        /**
         * Both list directions use the same shape, ResponeXLEntity wrapping
         * PageResponseEntity<BindDeviceEntity>.
         */
        void showDeviceListByUserId(boolean isSuccess, ResponeXLEntity<PageResponseEntity<BindDeviceEntity>> listResponeXLEntity);

        void userBindDeviceResult(boolean isSuccess, Object result);

        void showBindUserListByDeviceId(boolean isSuccess, ResponeXLEntity<PageResponseEntity<BindDeviceEntity>> listResponeXLEntity);

        void userUnbindDeviceResult(boolean isSuccess, Object result);

        /**
         * Only the device manager renames devices, so the other views keep this empty default.
         */
        default void userRenameDeviceResult(boolean isSuccess, Object result) {
        }
    }

    interface IPresenter extends BasePresenter {
        /**
         * Paging values are strings here, while getBindUserListByDeviceId takes pageNum as an int
         * and takes no page size.
         */
        void getDeviceListByUserId(String companyId, String userId, String pageNum, String pageSize);
        void showDeviceListByUserId(boolean isSuccess, ResponeXLEntity<PageResponseEntity<BindDeviceEntity>> listResponeXLEntity);


        void execUserBindDevice(String userId, String deviceId);
        void userBindDeviceResult(boolean isSuccess, Object response);

        void getBindUserListByDeviceId(String companyId, String deviceId, int pageNum);
        void showBindUserListByDeviceId(boolean isSuccess, ResponeXLEntity<PageResponseEntity<BindDeviceEntity>> listResponeXLEntity);


        void checkUserBindDevice(String companyId, String userId, String deviceId);
        /**
         * IView declares no method for check results, so nothing in this contract reports them to
         * the view.
         */
        void checkBindResult(boolean isSuccess, Object response);


        void execUserUnbindDevice(String userId, String deviceId);
        void userUnbindDeviceResult(boolean isSuccess, Object response);

        void execUserRenameDevice(String userId, String deviceId, String nickName);
        /**
         * Views that do not override the default rename callback ignore this result.
         */
        void userRenameDeviceResult(boolean isSuccess, Object response);
    }

    interface IModel extends BaseModel {
        void getDeviceListByUserId(String companyId, String userId, String pageNum, String pageSize);
        void execUserBindDevice(String userId, String deviceId);
        void getBindUserListByDeviceId(String companyId, String deviceId, int pageNum);
        void checkUserBindDevice(String companyId, String userId, String deviceId);

        void execUserUnbindDevice(String userId, String deviceId);
        void execUserRenameDevice(String userId, String deviceId, String nickName);
    }
}
