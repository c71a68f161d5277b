/*
 * Sends one message over a device service's connection, wrapping it first with connectionMsg and
 * the service's feed id.
 */
package app.device.connection;

import com.jd.smartcloudmobilesdk.devicecontrol.DeviceService;

public class ConnectionMessageTask implements Runnable {
    public final DeviceService service;
    public final String message;

    public ConnectionMessageTask(DeviceService service, String message) {
        this.service = service;
        this.message = message;
    }

    @Override
    public void run() {
        DeviceService.getConnection(service)
                .send(service.connectionMsg(DeviceService.getFeedId(service), message));
    }
}
