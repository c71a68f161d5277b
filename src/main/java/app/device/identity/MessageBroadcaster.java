package app.device.identity;

import android.content.Context;
import android.content.Intent;

/**
 * Relays long-connection messages to the app as broadcasts limited to this app's package; the
 * device page's receiver hands them to DeviceControlManager.handlerReceiver.
 */
public class MessageBroadcaster {

    private final Context context;

    private MessageBroadcaster(Context context) {
        this.context = context.getApplicationContext();
    }

    public static MessageBroadcaster create(Context context) {
        return new MessageBroadcaster(context);
    }

    public void send(Intent intent) {
        // Limits delivery to receivers in this app's own package. The caller's intent object is
        // itself changed.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
