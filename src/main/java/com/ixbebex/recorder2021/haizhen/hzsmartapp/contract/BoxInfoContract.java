/*
 * Loads a box's details and manages its JD authorisation: exchanging a code for an access token,
 * reading the JD user info and feed ID, and cancelling the authorisation. Box, token and cancel
 * results reach the view with a success flag, an integer code and a ResponeXLEntity<String>, plus
 * a JDAuthInfoEntity where auth data is involved. JD user info and feed ID arrive as a raw
 * JSONObject.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.JDAuthInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;

import org.json.JSONObject;

public interface BoxInfoContract {
    interface IModel extends BaseModel {
        void showBoxInfo(String boxId);

        void showBoxInfoAndUser(String boxId);

        void getAccessToken(String param);

        void cancelJDAuth(String param);

        void getJDUserInfo(String token, String openId);

        void getJDFeedID(String token, String openid);
    }

    interface IView extends BaseView {
        void showBoxInfo(boolean isSuccess, int code, ResponeXLEntity<String> entity);

        void showCancelJDAuth(boolean isSuccess, int code, ResponeXLEntity<String> entity);

        void showBoxInfoAndUser(boolean isSuccess, int code, ResponeXLEntity<String> entity, JDAuthInfoEntity authInfoEntity);

        void showAccessToken(boolean isSuccess, int code, ResponeXLEntity<String> entity, JDAuthInfoEntity authInfoEntity);

        void showJDUserInfo(boolean success, JSONObject responeJsonObject);

        void setJDFeedID(boolean success, JSONObject responeJsonObject);
    }

    interface IPresenter extends BasePresenter {
        void requestBoxInfo(String boxId);

        void showBoxInfo(boolean isSuccess, int code, ResponeXLEntity<String> entity);

        void showCancelJDAuth(boolean isSuccess, int code, ResponeXLEntity<String> entity);

        void requestBoxInfoAndUser(String boxId);

        void showBoxInfoAndUser(boolean isSuccess, int code, ResponeXLEntity<String> entity, JDAuthInfoEntity authInfoEntity);

        /**
         * Takes the code, box id and user id separately, whereas the model's getAccessToken takes
         * one prepared string.
         */
        void getAccessToken(String code, String boxid, String userid);

        void showAccessToken(boolean isSuccess, int code, ResponeXLEntity<String> entity, JDAuthInfoEntity authInfoEntity);

        void getJDUserInfo(String token, String openId);

        void showJDUserInfo(boolean success, JSONObject responeJsonObject);

        void setJDFeedID(boolean success, JSONObject responeJsonObject);

        /**
         * Takes box, device and user ids separately; the model's cancelJDAuth takes one prepared
         * string.
         */
        void cancelJDAuth(String boxId, String deviceId, String userId);

        /**
         * Takes a boxId on top of the token and openid, which are all the model's getJDFeedID
         * accepts.
         */
        void getJDFeedID(String boxId, String token, String openid);
    }
}
