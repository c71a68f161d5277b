/*
 * Implements the jdlink CallbackHandler with empty methods, so config progress, notify and log
 * callbacks are ignored, and the JDConfig argument is not stored.
 */
package app.callback;

import com.jd.smart.jdlink.CallbackHandler;
import com.jd.smart.jdlink.JDConfig;

public class ConfigCallbackHandler implements CallbackHandler {
    public ConfigCallbackHandler(JDConfig config) {
    }

    @Override
    public void onConfigProcessCallBack(int i, int i2) {
    }

    @Override
    public void onConfigNotifyCallBack(int i, String str) {
    }

    @Override
    public void onConfigLogCallBack(int i, String str) {
    }
}
