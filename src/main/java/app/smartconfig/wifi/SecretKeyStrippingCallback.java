/*
 * Wraps a ResponseCallback and forwards each event to it, except that a successful response loses
 * the secret_key entry of its result object first. Start, finish and failure pass straight
 * through, and a null delegate drops every event.
 */
package app.smartconfig.wifi;

import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class SecretKeyStrippingCallback extends ResponseCallback {

    public final ResponseCallback delegate;

    public SecretKeyStrippingCallback(ResponseCallback proxy) {
        super();
        this.delegate = proxy;
    }

    @Override
    public final void onFailure(String message) {
        if (this.delegate != null) {
            this.delegate.onFailure(message);
        }
    }

    @Override
    public final void onFinish() {
        if (this.delegate != null) {
            this.delegate.onFinish();
        }
    }

    @Override
    public final void onStart() {
        if (this.delegate != null) {
            this.delegate.onStart();
        }
    }

    @Override
    public final void onSuccess(String rawResponse) {
        // Only responses that CommonUtil.isSuccess accepts are rewritten; any other response is
        // forwarded as received.
        if (CommonUtil.isSuccess(rawResponse)) {
            JSONObject json;
            JSONObject resultObj;
            try {
                json = new JSONObject(rawResponse);
                resultObj = json.optJSONObject("result");
                resultObj.remove("secret_key");
                // The edited object replaces the old result, so
                // {"result":{"secret_key":"k","a":1}} reaches the delegate as {"result":{"a":1}}.
                json.put("result", resultObj);
                if (delegate != null) {
                    delegate.onSuccess(json.toString());
                }
            } catch (JSONException e) {
                // If parsing fails, the delegate gets no onSuccess call at all.
                e.printStackTrace();
            }
        } else {
            if (delegate != null) {
                delegate.onSuccess(rawResponse);
            }
        }
    }
}
