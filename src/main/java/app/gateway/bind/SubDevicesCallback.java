/*
 * Final step of binding a sub-device: the cloud's answer to reporting it either completes the bind
 * through BindWorker.postScanDevice or becomes an error, read the same way as for batch
 * activation.
 */
package app.gateway.bind;

import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;

import app.common.util.log.LogUtil;

/**
 * Answer to reporting a bound sub-device: success completes the bind, anything else is reported
 * as its error.
 */
public class SubDevicesCallback extends ResponseCallback {
    public final BindWorker binder;
    public final GatewayScanDevice subDevice;

    public SubDevicesCallback(BindWorker binder, GatewayScanDevice subDevice) {
        this.binder = binder;
        this.subDevice = subDevice;
    }

    @Override
    public void onSuccess(String response) {
        LogUtil.log("reportSubDevices onSuccess response = ", response);
        if (CommonUtil.isSuccess(response)) {
            BindWorker.postScanDevice(binder, subDevice);
        } else {
            binder.postBindError(subDevice, DeviceCheckCallback.cloudError(binder, response));
        }
    }

    @Override
    public void onFailure(String response) {
        LogUtil.log("reportSubDevices onFailure response = ", response);
        // A failed request, as opposed to an error reply, always maps to code "2".
        binder.postBindError(subDevice, binder.parseBindCode("2"));
    }
}
