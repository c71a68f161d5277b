package com.ixbebex.recorder2021.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixbebex.recorder2021.corelink.MyApplication;
import com.ixbebex.recorder2021.corelink.utils.Constants;
import com.ixbebex.recorder2021.corelink.utils.EventBusTag;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.RetrofitClient;
import com.ixbebex.recorder2021.corelink.utils.net.service.LoginService;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.RetrofitUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Receives WeChat's answers to the app's requests (the WeChat SDK delivers them to this class by
 * its name). The answer to a log-in (SendAuth) carries a code, which is exchanged for an access
 * token and then the user's profile through WeChat's web calls; the profile's JSON (openid,
 * nickname, headimgurl) is posted under ON_WECHAT_LOGIN_SUCCESS for the log-in screens. A refused
 * sign-in or a failed call posts TAG_LOGIN_STATUS false.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The answer is read from the launching intent. The screen finishes at once, and only the
        // requests started in onResp carry on.
        MyApplication.getInstance().getIWXAPI().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Kept as the current intent so that getIntent matches the answer being handled.
        setIntent(intent);
        MyApplication.getInstance().getIWXAPI().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only log-in answers are handled. Answers to shares or any other request are ignored.
        if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH) {
            return;
        }
        // Covers a refusal, a cancel and any other error code.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(false, EventBusTag.TAG_USER_LOGIN_STATUS);
            return;
        }
        // WeChat answers its web calls with plain JSON, read here as text.
        LoginService service = RetrofitUtil.getInstance().getRetrofit().newBuilder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(LoginService.class);
        // The grant type is fixed for exchanging an authorization code.
        service.getWXAccessToken(Constants.WX_APP_ID, Constants.WX_APP_SECRET, ((SendAuth.Resp) resp).code, "authorization_code")
                .flatMap(json -> {
                    // getString throws when a key is missing. An error reply therefore ends in the
                    // error handler below instead of a second call.
                    JSONObject token = new JSONObject(json);
                    return service.getWXUserInfo(token.getString("access_token"), token.getString("openid"));
                })
                .compose(RetrofitClient.schedulersTransformer())
                .subscribe(profile -> EventBus.getDefault().post(profile, EventBusTag.ON_WECHAT_LOGIN_SUCCESS),
                        error -> EventBus.getDefault().post(false, EventBusTag.TAG_USER_LOGIN_STATUS));
    }
}
