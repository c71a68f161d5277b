/*
 * Polling callback for a gateway scan. It picks the gateway and its candidate sub devices out of
 * each scan result. Once both are present, it stops polling and submits the sub devices for batch
 * activation, with BatchActiveCallback handling the reply.
 */
package app.gateway.bind;

import com.jd.smartcloudmobilesdk.gateway.GatewayDevice;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanCallback;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时查询扫描到设备的回调
 * 从扫描到的设备列表中找出网关及待绑定的子设备，找到后停止扫描并提交批量激活
 */
public class DeviceScanCallback extends GatewayScanCallback {
    public final GatewayScanController manager;
    public final GatewayDevice device;

    public DeviceScanCallback(GatewayScanController manager, GatewayDevice device) {
        this.manager = manager;
        this.device = device;
    }

    @Override
    public void onScanResult(List<GatewayScanDevice> list) {
        if (list != null && !list.isEmpty()) {
            List<GatewayScanDevice> scanDevices = new ArrayList<>();

            for (GatewayScanDevice scanDevice : list) {
                // A scanned device with a null feed id is not matched as the gateway.
                if (scanDevice.getFeedid() != null && scanDevice.getFeedid().equals(device.getFeed_id())) {
                    // A later match overwrites an earlier one, and once set, the gateway stays
                    // found for the following polls.
                    device.setScanDevice(scanDevice);
                }
                // A sub device must have devtype 2 and the product uuid of the gateway's sub
                // device.
                if (scanDevice.getDevtype() == 0x02 && scanDevice.getProductuuid()
                        .equals(device.getSubDevice().getProduct_uuid())) {
                    scanDevices.add(scanDevice);
                }
            }
            if (device.getScanDevice() != null && !scanDevices.isEmpty()) {
                // Passing false stops only the poll timer, so the 20 s countdown keeps reporting
                // ticks while activation is pending.
                manager.stopScan(false);
                manager.binder.batchActive(device, scanDevices,
                        new BatchActiveCallback(manager, scanDevices, device));
            }
        }
    }
}
