/*
 * Process-wide entry point holding the application context that AppManager reads, so init must run
 * before other SDK calls that need it. release clears both the context and the instance, so the
 * next getInstance builds a fresh object with no context until init runs again.
 */
package com.jd.smartcloudmobilesdk.init;

import app.authorize.web.AppValidateCallback;
import app.authorize.web.SdkUtils;

import android.content.Context;

import com.jd.smartcloudmobilesdk.utils.Constant;
import com.jd.smartcloudmobilesdk.utils.JLog;

public class JDSmartSDK {

    public static JDSmartSDK instance;

    public Context context;

    public static JDSmartSDK getInstance() {
        if (instance == null) {
            synchronized (JDSmartSDK.class) {
                if (instance == null) {
                    instance = new JDSmartSDK();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public String getVersion() {
        return "1.5.0";
    }

    public void init(Context context, String appKey) {
        init(context, appKey, Constant.SERVER_ADDRESS);
    }

    public void init(final Context app, String appKey, int server) {
        if (app == null) {
            throw new NullPointerException("context == null");
        }
        // Stores the application context so a passed Activity is not kept; the app key is set
        // before the validation check because the stored flag is keyed by it.
        context = app.getApplicationContext();
        setServer(server);
        AppManager.getInstance().setAppKey(appKey);
        if (Constant.IS_INNER) {
            AppManager.getInstance().setValidated(true);
        } else {
            if (!AppManager.getInstance().isValidated()) {
                SdkUtils.execute(new AppValidateCallback());
            }
        }
    }

    public void release() {
        context = null;
        instance = null;
    }

    public void setDebug(boolean debug) {
        JLog.debug = debug;
    }

    public void setServer(int address) {
        Constant.SERVER_ADDRESS = address;
    }

}
