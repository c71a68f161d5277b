/*
 * Sets the SDK's validated flag from the app-validation response, true only when its code is 200.
 * A missing code reads as 0 and gives false. Unparseable JSON or a failed request is only logged,
 * and the flag keeps its earlier value.
 */
package app.authorize.web;

import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.util.log.LogUtil;

public final class AppValidateCallback extends ResponseCallback {

    @Override
    public void onSuccess(String response) {
        LogUtil.debug("validateApp response = ", response);
        try {
            JSONObject data = new JSONObject(response);
            int code = data.optInt("code");
            AppManager.InstanceHolder.instance.setValidated((code == 200));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String error) {
        LogUtil.debug("validateApp response = ", error);
    }
}
