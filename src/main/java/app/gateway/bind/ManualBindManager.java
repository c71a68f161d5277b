/*
 * Binds a gateway sub device from parameters the caller supplies instead of from a scan.
 * bindManually fills a scan record from the params map and starts syncSubDevice on the BindWorker.
 * postError queues bind failures for this manager's callback on the main thread.
 */
package app.gateway.bind;

import android.os.Handler;

import com.jd.smartcloudmobilesdk.gateway.GatewayBindCallback;
import com.jd.smartcloudmobilesdk.gateway.GatewayBindError;
import com.jd.smartcloudmobilesdk.gateway.GatewayDevice;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;

import java.util.Map;

public class ManualBindManager extends BindBase {
    /**
     * Copied to the BindWorker on each bindManually call, so it must be set first.
     */
    public GatewayBindCallback bindCallback;

    /*__返回绑定设备错误码*/
    public static void postError(ManualBindManager manager, GatewayScanDevice scanDevice,
                                 GatewayBindError error) {
        Handler handler = manager.handler;
        if (handler != null && manager.bindCallback != null) {
            handler.post(new BindErrorPoster(manager, scanDevice, error));
        }
    }

    /*__手动绑定入口*/
    public final void bindManually(GatewayDevice gateway, Map<String, String> params) {
        // gateway must be non-null. When it already has a scan device, that same object gets its
        // mac and product uuid overwritten below.
        GatewayScanDevice scanDevice = gateway.getScanDevice();
        if (scanDevice == null) {
            scanDevice = new GatewayScanDevice();
        }

        // Values are read from the keys device_mac and product_uuid, and a null or empty map
        // leaves the record unchanged.
        if (params != null && !params.isEmpty()) {
            scanDevice.setMac(params.get("device_mac"));
            scanDevice.setProductuuid(params.get("product_uuid"));
        }

        // Protocol 3 is what syncSubDevice sends for manual binds.
        gateway.getSubDevice().setProtocol(3);
        binder.bindCallback = bindCallback;
        binder.syncSubDevice(gateway, scanDevice);
    }
}
