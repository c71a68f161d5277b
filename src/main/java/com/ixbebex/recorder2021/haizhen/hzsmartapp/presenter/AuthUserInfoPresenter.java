package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.AuthUserInfoContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.UserIDEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.model.AuthUserInfoMode;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;

import java.util.HashMap;

/**
 * 实名认证 P：身份证正反面识别，识别通过后保存姓名、身份证号和两张照片的地址到用户信息。
 */
public class AuthUserInfoPresenter implements AuthUserInfoContract.IPresenter {

    /**
     * Authorization of the ID-card recognition service (its app code).
     */
    private static final String OCR_AUTHORIZATION = "APPCODE YOUR_OCR_APP_CODE";

    private AuthUserInfoContract.IView mView = null;
    private AuthUserInfoContract.IModel mModel = null;

    public AuthUserInfoPresenter(AuthUserInfoContract.IView view) {
        this.mView = view;
        mModel = new AuthUserInfoMode(this);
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

    /**
     * Errors are dropped here. Results reach the view only through the status flags of the two
     * show methods.
     */
    @Override
    public void onError(int tag) {

    }

    /**
     * Recognizes one side of the ID card: base64 is the JPEG, side "face" (front) or "back". The
     * side comes back in the result's config_str.
     */
    @Override
    public void verifyUserIDByBase64(String base64, String side) {
        HashMap<String, Object> configure = new HashMap<>();
        // side must be "face" or "back". The service echoes it in config_str, which is the only
        // way to tell the two answers apart.
        configure.put("side", side);
        HashMap<String, Object> param = new HashMap<>();
        param.put("image", base64);
        // The service takes its configuration as a JSON string inside the JSON body.
        param.put("configure", GsonUtils.getInstance().getGson().toJson(configure));
        // The model sends its first argument as the service's authorization and the second as the
        // body.
        mModel.verifyUserIDByBase64(OCR_AUTHORIZATION, GsonUtils.getInstance().getGson().toJson(param));
    }

    /**
     * Saves the real name, ID number and the uploaded front (carImg) and back (carDesImg) pictures
     * on the user's record.
     */
    @Override
    public void updateUserInfoByID(String userId, String userName, String cardId, String carImg, String carDesImg) {
        HashMap<String, Object> param = new HashMap<>();
        // id picks the record to update. cardPicturefUrl is the same field XLUserInfoEntity reads
        // back as the front picture.
        param.put("id", userId);
        param.put("realName", userName);
        param.put("idCard", cardId);
        param.put("cardPicturefUrl", carImg);
        param.put("cardPicturebUrl", carDesImg);
        mModel.updateUserInfoByID(GsonUtils.getInstance().getGson().toJson(param));
    }

    @Override
    public void showVerifyResult(boolean status, UserIDEntity idEntity) {
        // idEntity carries its own success flag, which the view reads apart from status.
        mView.showVerifyResult(status, idEntity);
    }

    @Override
    public void showUpdateUserInfoResult(boolean status, ResponeXLEntity<Object> objectResponeXLEntity) {
        mView.showUpdateUserInfoResult(status, objectResponeXLEntity);
    }
}
