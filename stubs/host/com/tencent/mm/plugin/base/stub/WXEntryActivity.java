/*
 * Stand-in for the WeChat app on the phone (a sign-in service that can't be had here). It is absent
 * unless a test's own call install(nickname) puts it in the host's package manager, signed with the
 * certificate the WeChat SDK checks for, and signs its user in (a new user of the WeChat web
 * stand-in, backend.WeChat). The SDK's sendReq starts this entry, as it starts WeChat's; it answers
 * a SendAuth.Req with a one-time code for its user and the asking app, delivered through the SDK's
 * own channel (MMessageActV2) to that app's wxapi.WXEntryActivity, as WeChat does.
 */
package com.tencent.mm.plugin.base.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;

import com.ixbebex.recorder2021.backend.Backend;
import com.ixbebex.recorder2021.backend.WeChat;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

public class WXEntryActivity extends Activity {

    private static final String PACKAGE = "com.tencent.mm";
    private static WeChat server;
    /** The openid of the user signed in to WeChat on this phone. */
    private static String openId;

    /** Installs WeChat on the phone with a new user of this nickname signed in. */
    public static void install(String nickname) throws Exception {
        // WeChat's signing certificate, as the SDK holds it.
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        server = Backend.start().weChat();
        openId = server.signUp(nickname);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle request = getIntent().getExtras();
        String appId = Uri.parse(request.getString("_mmessage_content")).getQueryParameter("appid");
        // errCode stays 0, so every request succeeds at once, where WeChat asks its user, who may
        // refuse.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = server.code(appId, openId);
        resp.state = new SendAuth.Req(request).state;
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = request.getString("_mmessage_appPackage");
        answer.content = "weixin://sendresp?appid=" + appId;
        answer.bundle = new Bundle();
        resp.toBundle(answer.bundle);
        answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(new ContextWrapper(this) {
            @Override
            public String getPackageName() {
                return PACKAGE;
            }
        }, answer);
        finish();
    }
}
