/*
 * Declares the MVP contract for user info, login, a user check and registration. Each of the four
 * presenter result methods has the same signature as a view method, and each of the four request
 * methods matches a model method. A result can therefore pass from presenter to view without being
 * reshaped.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixbebex.recorder2021.corelink.entity.UserEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;

public interface UserContract {

    interface IView extends BaseView {
        void showUserInfo(boolean isSuccess, ResponeXLEntity<UserEntity> responeXLEntity);
        void loginResult(boolean isSuccess, ResponeXLEntity<UserEntity> responeXLEntity);
        /**
         * Reports only a success flag, with no response entity, unlike the other three callbacks.
         */
        void showCheckInfo(boolean isSuccess);
        /**
         * The registration result is typed as ResponeXLEntity<Object>, so the view gets no typed
         * payload.
         */
        void showRegisterResult(boolean isSuccess, ResponeXLEntity<Object> result);
    }

    interface IPresenter extends BasePresenter {
        void showUserInfo(boolean isSuccess, ResponeXLEntity<UserEntity> responeXLEntity);
        void loginResult(boolean isSuccess, ResponeXLEntity<UserEntity> responeXLEntity);
        void showCheckInfo(boolean isSuccess);
        void showRegisterResult(boolean isSuccess, ResponeXLEntity<Object> result);

        void getUserInfo(String userId);
        void login(String account, String password);
        void checkUserInfo(String userId);
        void userRegister(String account, String password);
    }

    interface  IModel extends BaseModel {

        void getUserInfo(String userId);
        void login(String account, String password);
        void checkUserInfo(String userId);

        void userRegister(String account, String password);
    }

}
