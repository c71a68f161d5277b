package app.device.connection;

import com.jd.smartcloudmobilesdk.devicecontrol.WVJBResponseCallback;
import com.jd.smartcloudmobilesdk.devicecontrol.WebViewJavascriptBridge;

/**
 * Hands one message from the page to its handler on the UI thread; callback (null when the page
 * wants no answer) carries the answer back.
 */
public class MessageDispatchTask implements Runnable {

    public final WebViewJavascriptBridge bridge;
    public final WebViewJavascriptBridge.MessageHandler handler;
    public final String message;
    public final WVJBResponseCallback callback;

    public MessageDispatchTask(WebViewJavascriptBridge bridge, WebViewJavascriptBridge.MessageHandler handler,
                               String message, WVJBResponseCallback callback) {
        this.bridge = bridge;
        this.handler = handler;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Only a DeviceBridgeHandler receives the message. Any other handler type is skipped here,
        // and its callback is then never answered.
        if (handler instanceof DeviceBridgeHandler) {
            ((DeviceBridgeHandler) handler).handleMessage(message, callback);
        }
    }
}
