/*
 * Connects a WebView page and native code in both directions. Native-to-page messages from send
 * and callHandler become JSON maps, optionally tied to a stored response callback under a
 * "java_cb_N" id. _dispatchMessage escapes them and evaluates them on the UI thread through
 * JsEvaluateTask. Page-to-native calls enter _handleMessageFromJs, which either completes a stored
 * callback or routes a request to a named handler, a listener shortcut or the default handler. On
 * API 17 and later the bridge is added with addJavascriptInterface; below that, generated stubs
 * call prompt(), which BridgeChromeClient feeds to handleJsInterface. initData must run first,
 * because both client classes cast _messageHandler to DeviceBridgeHandler.
 */
package com.jd.smartcloudmobilesdk.devicecontrol;

import app.text.TextUtil;
import app.device.connection.DeviceBridgeHandler;
import app.device.connection.JsEvaluateTask;
import app.device.connection.MessageDispatchTask;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.utils.JLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebViewJavascriptBridge implements Serializable {
    public Activity mContext;
    public String mJsStringCache = null;
    /**
     * Maps an interface name to the object its prompt stubs expose; initData fills it only below
     * API 17.
     */
    public Map<String, Object> mJsInterfaceMap = new HashMap();
    /**
     * getMethods also returns the public methods inherited from Object, so these names are left
     * out of the generated stubs.
     */
    public static final String[] mFilterMethods = new String[]{"getClass", "hashCode", "notify", "notifyAll", "equals", "toString", "wait"};
    /**
     * The prompt prefix and the three JSON keys must match between createJsMethod and
     * handleJsInterface; both use the literal strings rather than these constants, so a change has
     * to be made in both places.
     */
    public static final String MSG_PROMPT_HEADER = "MyApp:";
    public static final String KEY_INTERFACE_NAME = "obj";
    public static final String KEY_FUNCTION_NAME = "func";
    public static final String KEY_ARG_ARRAY = "args";
    public static final String VAR_ARG_PREFIX = "arg";
    /**
     * Guards the one-time WebView setup in initData.
     */
    public boolean isInit;
    public WebView webView;
    /**
     * Set only on the first initData call; later calls compare against it but never update it, and
     * shouldOverrideUrlLoading takes the allowed host from it.
     */
    public String currentUrl;

    /**
     * The first call configures the WebView and loads url; later calls load only a non-empty url
     * that differs from currentUrl. For example, first "a" sets up and loads, then "a" again
     * returns, then "b" loads b while currentUrl stays "a". msgHanlder must be a
     * DeviceBridgeHandler.
     */
    public void initData(String url, WebView webView, MessageHandler msgHanlder) {
        // The listener is told on every call, including repeat calls that return early; any other
        // handler type throws ClassCastException here.
        DeviceControlManager.OnDeviceControlListener listener = ((DeviceBridgeHandler) msgHanlder).listener;
        if (listener != null) {
            listener.configActionBar(null);
        }
        if (!this.isInit) {
            this.currentUrl = url;
            this.webView = webView;
            this._messageHandler = msgHanlder;
            // Drops any objects registered under these names, so page script reaches native code
            // only through the bridge.
            this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
            this.webView.removeJavascriptInterface("accessibility");
            this.webView.removeJavascriptInterface("accessibilityTraversal");
            if (this.hasJellyBeanMR1()) {
                // From API 17 on, page script sees only @JavascriptInterface methods, so
                // _handleMessageFromJs is the only entry point.
                this.webView.addJavascriptInterface(this, "_WebViewJavascriptBridge");
            } else {
                // Older WebViews get the bridge through injected JS stubs that call prompt()
                this.mJsInterfaceMap.put("_WebViewJavascriptBridge", this);
            }
            // setWebContentsDebuggingEnabled exists from API 19.
            if (Build.VERSION.SDK_INT >= 19) {
                WebView.setWebContentsDebuggingEnabled(false);
            }

            this.webView.setWebViewClient(new BridgeWebViewClient());
            this.webView.setWebChromeClient(new BridgeChromeClient());
            this.webView.setVerticalScrollBarEnabled(false);
            this.webView.getSettings().setDomStorageEnabled(true);
            this.webView.getSettings().setUseWideViewPort(true);
            this.webView.getSettings().setJavaScriptEnabled(true);
            // The application cache is kept in the SDK context's cache directory.
            String cacheDirPath = JDSmartSDK.getInstance().getContext().getCacheDir().getAbsolutePath();
            this.webView.getSettings().setAppCachePath(cacheDirPath);
            this.webView.getSettings().setAppCacheEnabled(true);
            this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            this.webView.getSettings().setAllowFileAccess(false);
            this.webView.getSettings().setAllowFileAccessFromFileURLs(false);
            this.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            this.webView.getSettings().setAllowContentAccess(false);
            this.webView.getSettings().setGeolocationEnabled(false);
            if (Build.VERSION.SDK_INT >= 21) {
                this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }

            // The page receives a semicolon-separated agent string: fixed tokens, then the app
            // version name, the OS release and the device UUID.
            StringBuffer sb = new StringBuffer();
            sb.append("jdapp;").append("jdsmart;").append("android;").append(AppManager.InstanceHolder.instance.getVersionName()).append(";").append(Build.VERSION.RELEASE).append(";").append(AppManager.InstanceHolder.instance.getDeviceUUID());
            this.webView.getSettings().setUserAgentString(sb.toString());
            // Set only after setup, then execution falls through to load the first url.
            this.isInit = true;
        } else if (TextUtils.isEmpty(url) || url.equals(this.currentUrl)) {
            return;
        }
        // Reached on the first call and whenever a later call brings a new url.
        this.webView.loadUrl(url);
    }

    /**
     * _uniqueId starts at 0 and is pre-incremented, so the first callback id is "java_cb_1".
     */
    public WebViewJavascriptBridge(Activity context) {
        this.mContext = context;
        this._messageHandlers = new HashMap();
        this._responseCallbacks = new HashMap();
        this._uniqueId = 0L;
    }

    /**
     * With addJavascriptInterface this runs on a WebView background thread; below API 17 it runs
     * inside onJsPrompt. A non-null responseId means the page is answering an earlier native call;
     * otherwise the page is making a request.
     */
    @JavascriptInterface
    public void _handleMessageFromJs(final String message, final String responseId, final String responseData, final String callbackId, final String handlerName) {
        if (responseId != null) {
            // Each id is single-use: it is removed after its callback runs, so the same responseId
            // arriving twice finds no entry.
            this._responseCallbacks.get(responseId).callback(responseData);
            this._responseCallbacks.remove(responseId);
        } else {
            JsResponseCallback callback = null;
            if (callbackId != null) {
                // Wraps the page's callbackId so a native reply returns through _callbackJs.
                callback = new WebViewJavascriptBridge.JsResponseCallback(callbackId);
            }

            WebViewJavascriptBridge.MessageHandler handler;
            if (handlerName != null) {
                // These two names go straight to the listener on the calling thread, bypassing
                // registered handlers and the UI-thread dispatch; only the alert gets the reply
                // callback.
                if (handlerName.equals("showAlertView")) {
                    DeviceControlManager.OnDeviceControlListener controlListener = ((DeviceBridgeHandler) this._messageHandler).listener;
                    if (controlListener != null) {
                        controlListener.alert(message, callback);
                    }

                    return;
                }

                if (handlerName.equals("messageToast")) {
                    DeviceControlManager.OnDeviceControlListener controlListener = ((DeviceBridgeHandler) this._messageHandler).listener;
                    if (controlListener != null) {
                        controlListener.toast(message);
                    }

                    return;
                }

                handler = (WebViewJavascriptBridge.MessageHandler) this._messageHandlers.get(handlerName);
                // A name that was never registered drops the message with no reply.
                if (handler == null) {
                    return;
                }
            } else {
                // Without a handlerName the default handler from initData takes the message.
                handler = this._messageHandler;
            }

            try {
                // Handlers run on the UI thread, and any exception from posting the task is
                // swallowed.
                this.mContext.runOnUiThread(new MessageDispatchTask(this, handler, message, callback));
            } catch (Exception e) {
            }
        }

    }

    public long _uniqueId;
    /**
     * Pending native-to-page callbacks by id; an entry stays until the page replies with that
     * responseId.
     */
    public Map<String, WVJBResponseCallback> _responseCallbacks;
    /**
     * Filled by registerHandler; a handler registered again under the same name replaces the
     * earlier one.
     */
    public Map<String, WebViewJavascriptBridge.MessageHandler> _messageHandlers;
    /**
     * Default handler; the shown code also casts it to reach the listener and controller.
     */
    public WebViewJavascriptBridge.MessageHandler _messageHandler;

    public void registerHandler(String handlerName, WebViewJavascriptBridge.MessageHandler _handler) {
        this._messageHandlers.put(handlerName, _handler);
    }

    public void callHandler(String handlerName) {
        this.callHandler(handlerName, (String)null, (WVJBResponseCallback)null);
    }

    public void callHandler(String handlerName, String data) {
        this.callHandler(handlerName, data, (WVJBResponseCallback)null);
    }

    /**
     * Targets a page handler by name, while send leaves handlerName out so the page's default
     * handling applies.
     */
    public void callHandler(String handlerName, String data, WVJBResponseCallback _callback) {
        this._sendData(data, _callback, handlerName);
    }

    public void send(String data) {
        this.send(data, (WVJBResponseCallback)null);
    }

    public void send(String data, WVJBResponseCallback _callback) {
        this._sendData(data, _callback, (String)null);
    }

    /**
     * Example: callHandler("x", "d", cb) as the first call stores cb under "java_cb_1" and
     * dispatches data "d", callbackId "java_cb_1" and handlerName "x". Without a callback, no id
     * is used and the counter is unchanged.
     */
    private void _sendData(String data, WVJBResponseCallback responseCallback, String handlerName) {
        Map<String, String> message = new HashMap();
        message.put("data", data);
        if (responseCallback != null) {
            String callbackId = TextUtil.startBuilder("java_cb_").append(++this._uniqueId).toString();
            this._responseCallbacks.put(callbackId, responseCallback);
            message.put("callbackId", callbackId);
        }

        if (handlerName != null) {
            message.put("handlerName", handlerName);
        }

        this._dispatchMessage(message);
    }

    /**
     * Handed to handlers for page requests; once the activity is finishing, the reply is dropped
     * rather than sent to the page.
     */
    private class JsResponseCallback implements WVJBResponseCallback {
        public final String callbackId;

        public JsResponseCallback(String callbackId) {
            this.callbackId = callbackId;
        }

        public void callback(String jsonData) {
            if (!WebViewJavascriptBridge.this.mContext.isFinishing()) {
                WebViewJavascriptBridge.this._callbackJs(this.callbackId, jsonData);
            }

        }
    }

    private class BridgeWebViewClient extends WebViewClient {
        private BridgeWebViewClient() {
        }

        /**
         * Returning true stops this WebView from loading the url. Non-http(s) schemes and other
         * hosts are refused, while a page on currentUrl's host returns false and loads normally.
         */
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            // Only the device page's own host loads here, where the bridge is exposed
            return !url.startsWith("http:") && !url.startsWith("https:")
                    || !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(WebViewJavascriptBridge.this.currentUrl).getHost());
        }

        /**
         * The listener is told of the error before the default handling runs.
         */
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            DeviceControlManager.OnDeviceControlListener controlListener = ((DeviceBridgeHandler) WebViewJavascriptBridge.this._messageHandler).listener;
            if (controlListener != null) {
                controlListener.onPageError();
            }

            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * The bridge script is injected after every finished page, because a new page starts
         * without it. The loading state is then cleared, and the listener receives the url.
         */
        public void onPageFinished(WebView view, String url) {
            TextUtil.logPair("onPageFinished: ", url);
            WebViewJavascriptBridge.this.loadWebViewJavascriptBridgeJs(WebViewJavascriptBridge.this.webView);
            DeviceBridgeHandler deviceBridgeHandler = (DeviceBridgeHandler) WebViewJavascriptBridge.this._messageHandler;
            DeviceControlManager.OnDeviceControlListener controlListener = deviceBridgeHandler.listener;
            if (controlListener != null) {
                controlListener.showLoading(false);
                deviceBridgeHandler.controller.setLoading(false);
            }

            controlListener = ((DeviceBridgeHandler) WebViewJavascriptBridge.this._messageHandler).listener;
            if (controlListener != null) {
                controlListener.notice(url);
            }

            // The stubs are injected after the bridge script, and only below API 17.
            if (!WebViewJavascriptBridge.this.hasJellyBeanMR1()) {
                WebViewJavascriptBridge.this.injectJavascriptInterfaces();
            }

        }

        /**
         * Mirrors onPageFinished: loading is turned on in both the listener and the controller.
         */
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            DeviceBridgeHandler deviceBridgeHandler = (DeviceBridgeHandler) WebViewJavascriptBridge.this._messageHandler;
            DeviceControlManager.OnDeviceControlListener controlListener = deviceBridgeHandler.listener;
            if (controlListener != null) {
                controlListener.showLoading(true);
                deviceBridgeHandler.controller.setLoading(true);
            }

            super.onPageStarted(view, url, favicon);
        }
    }

    private class BridgeChromeClient extends WebChromeClient {
        private BridgeChromeClient() {
        }

        /**
         * Below API 17, prompts carrying bridge calls are consumed here. Otherwise, or when
         * handleJsInterface returns false, the default prompt handling applies.
         */
        public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            String tag = "url=" + url + ",message=" + message + ",defaultValue=" + defaultValue;
            return !WebViewJavascriptBridge.this.hasJellyBeanMR1() && WebViewJavascriptBridge.this.handleJsInterface(view, url, message, defaultValue, result) ? true : super.onJsPrompt(view, url, message, defaultValue, result);
        }

        /**
         * Cancelling the result lets the page's alert() return at once; the text is shown as a
         * toast, and returning true suppresses the default dialog.
         */
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            result.cancel();
            DeviceControlManager.OnDeviceControlListener controlListener = ((DeviceBridgeHandler) WebViewJavascriptBridge.this._messageHandler).listener;
            if (controlListener != null) {
                controlListener.toast(message);
            }

            return true;
        }

        /**
         * Returning true keeps the WebView from logging the message again itself.
         */
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            JLog.d("GAO", consoleMessage.message() + " line:" + consoleMessage.lineNumber());
            return true;
        }
    }

    /**
     * Declares no methods; the shown code only casts it to DeviceBridgeHandler or passes it to
     * MessageDispatchTask.
     */
    public static abstract interface MessageHandler {
    }

    /**
     * Answers a page request: responseId carries the page's own callbackId.
     */
    private void _callbackJs(String responseId, String responseData) {
        Map<String, String> message = new HashMap();
        message.put("responseId", responseId);
        message.put("responseData", responseData);
        this._dispatchMessage(message);
    }

    /**
     * The JSON goes inside a single-quoted JavaScript string literal, and evaluation is posted to
     * the UI thread because WebView calls belong there.
     */
    private void _dispatchMessage(Map<String, String> message) {
        String messageJSON = (new JSONObject(message)).toString();
        String javascriptCommand = String.format("javascript:WebViewJavascriptBridge._handleMessageFromJava('%s');", this.doubleEscapeString(messageJSON));
        this.mContext.runOnUiThread(new JsEvaluateTask(this, javascriptCommand));
    }

    /**
     * Backslashes are doubled first, so backslashes added by the later replacements are not
     * doubled again. Example: a JSON text {"a":"x'y"} becomes {\"a\":\"x\'y\"}, which the
     * single-quoted literal turns back into the same JSON.
     */
    private String doubleEscapeString(String javascript) {
        return javascript.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r").replace("\f", "\\f");
    }

    /**
     * Exact, case-sensitive match against mFilterMethods.
     */
    private boolean filterMethods(String funcName) {
        String[] filters = mFilterMethods;
        int count = filters.length;

        for(int i = 0; i < count; ++i) {
            String string = filters[i];
            if (string.equals(funcName)) {
                return true;
            }
        }

        return false;
    }

    // Handles calls from the injected JS stubs, which arrive as prompt() messages starting with "MyApp:"
    private boolean handleJsInterface(WebView view, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        // Prompts without the prefix are ordinary page prompts and are left to the default
        // handling.
        if (!message.startsWith("MyApp:")) {
            return false;
        } else {
            message = message.substring("MyApp:".length());

            try {
                // A missing obj, func or args key throws, and the catch below cancels the prompt.
                JSONObject jsonObject = new JSONObject(message);
                String obj = jsonObject.getString("obj");
                String func = jsonObject.getString("func");
                JSONArray argsArray = jsonObject.getJSONArray("args");
                Object[] args = null;
                int length;
                if (argsArray != null) {
                    length = argsArray.length();
                    // An empty args array leaves args null.
                    if (length > 0) {
                        args = new Object[length];
                        int i = 0;

                        while(true) {
                            if (i >= length) {
                                break;
                            }

                            Object arg = argsArray.get(i);
                            args[i] = arg;
                            ++i;
                        }
                    }
                }

                // invokeJSInterfaceMethod also throws for fewer than five arguments; that
                // exception ends up in the same catch.
                if (this.invokeJSInterfaceMethod(jsPromptResult, obj, func, args)) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Cancelling completes the pending prompt, so the page's prompt() call returns null
            // instead of waiting.
            jsPromptResult.cancel();
            return false;
        }
    }

    /**
     * Integer maps to int, Boolean to boolean, and everything else, such as a Double 1.5 or a
     * JSONObject, to String.
     */
    private Class<?> getClassFromJsonObject(Object obj) {
        Class cls = obj.getClass();
        if (cls == Integer.class) {
            cls = Integer.TYPE;
        } else if (cls == Boolean.class) {
            cls = Boolean.TYPE;
        } else {
            cls = String.class;
        }

        return cls;
    }

    /**
     * An unknown interface name cancels and returns false. Otherwise, whatever method name the
     * stub sent, the call goes to _handleMessageFromJs with the toString of the first five
     * arguments as message, responseId, responseData, callbackId and handlerName.
     */
    private boolean invokeJSInterfaceMethod(JsPromptResult result, String obj, String method, Object[] args) {
        Object interfaceObj = this.mJsInterfaceMap.get(obj);
        if (interfaceObj == null) {
            result.cancel();
            return false;
        } else {
            int size = args != null ? args.length : 0;
            if (size > 0) {
                Class<?>[] classes = new Class[size];

                for(int i = 0; i < size; ++i) {
                    Object currentObj = args[i];
                    classes[i] = this.getClassFromJsonObject(currentObj);
                }
            }

            this._handleMessageFromJs(args[0].toString(), args[1].toString(), args[2].toString(), args[3].toString(), args[4].toString());
            // Cancelling makes the stub's prompt() return null, so stubs for non-void methods also
            // return null to the page.
            result.cancel();
            return true;
        }
    }

    private boolean hasJellyBeanMR1() {
        return Build.VERSION.SDK_INT >= 17;
    }

    /**
     * The "\A" delimiter makes Scanner return the whole stream as one token; an empty stream gives
     * "".
     */
    private String convertStreamToString(InputStream is) {
        String s = "";

        try {
            Scanner scanner = (new Scanner(is, "UTF-8")).useDelimiter("\\A");
            if (scanner.hasNext()) {
                s = scanner.next();
            }

            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return s;
    }

    /**
     * The stub script is built once and reused on later pages; an empty cache is rebuilt on the
     * next call.
     */
    private void injectJavascriptInterfaces() {
        if (!TextUtils.isEmpty(this.mJsStringCache)) {
            this.loadJavascriptInterfaces();
        } else {
            this.mJsStringCache = this.genJavascriptInterfacesString();
            this.loadJavascriptInterfaces();
        }

    }

    /**
     * Every interface goes into one self-invoking function. An exception in createJsMethod stops
     * further interfaces but still closes the function.
     */
    private String genJavascriptInterfacesString() {
        if (this.mJsInterfaceMap.size() == 0) {
            this.mJsStringCache = null;
            return null;
        } else {
            Iterator<Map.Entry<String, Object>> it = this.mJsInterfaceMap.entrySet().iterator();
            StringBuilder script = new StringBuilder();
            script.append("javascript:(function JsAddJavascriptInterface_(){");

            try {
                while(it.hasNext()) {
                    Map.Entry<String, Object> entry = it.next();
                    String interfaceName = (String)entry.getKey();
                    Object obj = entry.getValue();
                    this.createJsMethod(interfaceName, obj, script);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            script.append("})()");
            return script.toString();
        }
    }

    // Builds a window.<interfaceName> object whose methods forward their arguments through prompt()
    private void createJsMethod(String interfaceName, Object obj, StringBuilder script) {
        // Skips empty names and null objects. Because window.name is left alone when already
        // defined, injecting again into the same page changes nothing.
        if (!TextUtils.isEmpty(interfaceName) && obj != null && script != null) {
            Class<?> declaredClass = obj.getClass();
            script.append("if(typeof(window.");
            script.append(interfaceName);
            script.append(")!='undefined'){");
            script.append("}else {");
            script.append("    window." + interfaceName + "={");
            // getMethods returns every public method, inherited ones included, so public methods
            // of this class such as send or initData also get stubs.
            Method[] methods = declaredClass.getMethods();
            int methodCount = methods.length;

            for(int methodIndex = 0; methodIndex < methodCount; ++methodIndex) {
                Method method = methods[methodIndex];
                String name = method.getName();
                if (!this.filterMethods(name)) {
                    script.append("        ").append(name).append(":function(");
                    Class<?>[] parameterTypes = method.getParameterTypes();
                    int length = parameterTypes.length;
                    if (length > 0) {
                        int i;
                        // Writes "arg0,...," for all but the last parameter, leaving i at length-1
                        // for the final name; three parameters give "arg0,arg1,arg2".
                        for(i = 0; i < length - 1; ++i) {
                            script.append("arg").append(i).append(",");
                        }

                        script.append("arg").append(i);
                    }

                    script.append(") {");
                    // Non-void methods return whatever prompt() yields.
                    if (method.getReturnType() != Void.TYPE) {
                        script.append("            return ");
                    } else {
                        script.append("            ");
                    }

                    // The stub's body sends the prefix plus JSON.stringify of the interface name,
                    // the method name and the argument list, which handleJsInterface parses back.
                    script.append("prompt('");
                    script.append("MyApp:");
                    script.append("'+");
                    script.append("JSON.stringify({");
                    script.append("obj");
                    script.append(":'").append(interfaceName).append("',");
                    script.append("func");
                    script.append(":'").append(name).append("',");
                    script.append("args");
                    script.append(":[");
                    if (length > 0) {
                        int i;
                        for(i = 0; i < length - 1; ++i) {
                            script.append("arg").append(i).append(",");
                        }

                        script.append("arg").append(i);
                    }

                    script.append("]})");
                    script.append(");");
                    script.append("        }, ");
                }
            }

            script.append("    };");
            script.append("}");
        }
    }

    /**
     * The asset is read through the SDK context and evaluated as a javascript: URL; the commands
     * from _dispatchMessage call WebViewJavascriptBridge._handleMessageFromJava, which page script
     * must define. Failures are logged and give false.
     */
    private boolean loadWebViewJavascriptBridgeJs(WebView view) {
        try {
            InputStream stream = JDSmartSDK.getInstance().getContext().getAssets().open("webviewjavascriptbridge.js");
            String js = this.convertStreamToString(stream);
            view.loadUrl("javascript:" + js);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Evaluates the cached stub script in the current page.
     */
    private void loadJavascriptInterfaces() {
        this.webView.loadUrl(this.mJsStringCache);
    }
}
