/*
 * Covers verifying a user's identity from a Base64 string and then updating that user's profile.
 * The presenter's updateUserInfoByID takes separate name, card and image fields, whereas the
 * model's version takes one prepared string. Each result reaches the view as a boolean status plus
 * a result entity, and the presenter carries matching show methods.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.UserIDEntity;

public interface AuthUserInfoContract {
    interface IModel extends BaseModel{
        void verifyUserIDByBase64(String base64,String userID);
        void updateUserInfoByID(String param);
    }

    interface IView extends BaseView{
        void showVerifyResult(boolean status, UserIDEntity idEntity);
        void showUpdateUserInfoResult(boolean status, ResponeXLEntity<Object> objectResponeXLEntity);
    }

    interface IPresenter extends BasePresenter{
        void verifyUserIDByBase64(String base64,String userID);
        void updateUserInfoByID(String userId,String userName,String cardId,String carImg,String carDesImg);
        void showVerifyResult(boolean status,UserIDEntity idEntity);
        void showUpdateUserInfoResult(boolean status, ResponeXLEntity<Object> objectResponeXLEntity);
    }
}
