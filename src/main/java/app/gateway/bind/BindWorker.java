/*
 * Builds the gateway commands and cloud requests for binding sub devices, and reports the results
 * on the main thread. The managers begin a bind with syncSubDevice, which sends command 6 with the
 * gateway's descriptor to SubDeviceTask. batchActive and bindSingleDevice register devices with
 * the cloud through NetManager, addSubDevice sends command 3 with the first activation result to
 * BindTask, and reportSubDevices posts the sub device list. Errors go through postBindError, which
 * posts only when both handler and bindCallback are set, so bindCallback must be assigned before a
 * bind starts.
 */
package app.gateway.bind;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.authorize.web.SdkUtils;

import com.jd.smartcloudmobilesdk.gateway.ActiveFailed;
import com.jd.smartcloudmobilesdk.gateway.ActiveSucceed;
import com.jd.smartcloudmobilesdk.gateway.GatewayBindCallback;
import com.jd.smartcloudmobilesdk.gateway.GatewayBindError;
import com.jd.smartcloudmobilesdk.gateway.GatewayDevice;
import com.jd.smartcloudmobilesdk.gateway.GatewayScanDevice;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import core.sdk.internal.api.ApiConfig;
import app.util.ByteCodec;
import core.sdk.internal.util.CodecUtil;

/**
 * 网关子设备绑定任务调度器
 * <p>
 * 负责网关子设备绑定的完整流程管理：
 * 1. 同步子设备信息到网关
 * 2. 执行绑定指令并处理响应
 * 3. 单个/批量绑定设备到云端
 * 4. 上报子设备列表
 * 5. 返回绑定结果或扫描设备列表
 */
public class BindWorker {
    /**
     * Main-looper handler created in the constructor, so every poster sent through it runs on the
     * UI thread.
     */
    public Handler handler;
    /**
     * Assigned by the managers before each bind. While it is null, postBindError and
     * postScanDevice drop their results.
     */
    public GatewayBindCallback bindCallback;

    public BindWorker() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Queues a ScanDevicePoster for one scanned device, and does nothing when handler or
     * bindCallback is null.
     */
    public static void postScanDevice(BindWorker binder, GatewayScanDevice scanDevice) {
        if (binder.handler != null && binder.bindCallback != null) {
            binder.handler.post(new ScanDevicePoster(binder, scanDevice));
        }
    }

    /*__子设备同步到网关*/
    public void syncSubDevice(GatewayDevice gateway, GatewayScanDevice subDevice) {
        // A null gateway or sub device skips the request and falls through to the generic 202
        // error below.
        if (gateway != null && subDevice != null) {
            try {
                // The gateway's scan device must be set. If it is null, the first getter throws
                // inside the try, and the catch also ends in the 202 error.
                GatewayScanDevice gatewayScanDevice = gateway.getScanDevice();

                // device mirrors the gateway's scan record field by field, with empty dbg and opt
                // objects.
                JSONObject device = new JSONObject();
                device.put("version", gatewayScanDevice.getVersion());
                device.put("mac", gatewayScanDevice.getMac());
                device.put("ip", gatewayScanDevice.getIp());
                device.put("port", gatewayScanDevice.getPort());
                device.put("productuuid", gatewayScanDevice.getProductuuid());
                device.put("lancon", gatewayScanDevice.getLancon());
                device.put("trantype", gatewayScanDevice.getTrantype());
                device.put("feedid", gatewayScanDevice.getFeedid());
                device.put("devkey", gatewayScanDevice.getDevkey());
                JSONObject dbg = new JSONObject();
                device.put("dbg", dbg);
                JSONObject opt2 = new JSONObject();
                device.put("opt", opt2);
                device.put("devtype", gatewayScanDevice.getDevtype());
                device.put("protocol", gatewayScanDevice.getProtocol());
                device.put("parentmac", gatewayScanDevice.getParentmac());
                device.put("state", gatewayScanDevice.getState());

                JSONObject data = new JSONObject();
                data.put("mac", subDevice.getMac());
                // The protocol is taken from the gateway's sub device, not from the scanned
                // device. bindDevice sets it to 1 and bindManually sets it to 3.
                data.put("protocol", gateway.getSubDevice().getProtocol());
                data.put("productuuid", subDevice.getProductuuid());

                JSONObject json = new JSONObject();
                json.put("cmd", 6);
                // The local key is derived from the gateway's feed id by decodeLocalKey, which
                // returns an empty string on any failure.
                json.put("localkey", decodeLocalKey(gateway.getFeed_id()));
                json.put("device", device);
                json.put("data", data);

                SubDeviceTask task = new SubDeviceTask(this, subDevice, gateway);
                // org.json escapes slashes as \/, and this replace turns them back into plain /
                // before the text reaches SubDeviceTask.
                task.execute(json.toString().replaceAll("\\\\/", "/"));
                // Returning here skips the error post, so only null arguments or a thrown
                // exception reach it.
                return;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // parseBindCode with an empty code yields error code 202.
        postBindError(subDevice, parseBindCode(""));
    }

    public final void reportSubDevices(GatewayDevice gateway, GatewayScanDevice subDevice, List<ActiveSucceed> activeSucceedList) {
        // The callback is created even when the guard below rejects the input, and in that case no
        // request is sent.
        SubDevicesCallback callback = new SubDevicesCallback(this, subDevice);
        if (gateway != null && subDevice != null && activeSucceedList != null) {
            try {
                JSONObject mainDevice = new JSONObject();
                mainDevice.put("feed_id", gateway.getFeed_id());
                mainDevice.put("device_id", gateway.getDevice_id());
                mainDevice.put("device_name", gateway.getDevice_name());
                mainDevice.put("product_uuid", gateway.getProduct_uuid());

                JSONArray cdTypeArray = new JSONArray();
                // Adds one entry per activation result. Each entry carries that result's feed id
                // but the same mac and product uuid from subDevice, and device_name is always
                // empty.
                Iterator iterator = activeSucceedList.iterator();

                while (iterator.hasNext()) {
                    ActiveSucceed scanDevice = (ActiveSucceed) iterator.next();
                    JSONObject device = new JSONObject();
                    device.put("feed_id", scanDevice.getFeed_id());
                    device.put("device_id", subDevice.getMac());
                    device.put("device_name", "");
                    device.put("product_uuid", subDevice.getProductuuid());
                    cdTypeArray.put(device);
                }

                Map<String, Object> params = new HashMap();
                params.put("main_device", mainDevice);
                params.put("sub_devices", cdTypeArray);
                NetManager.post(ApiConfig.reportSubDevicesUrl, params, callback);
            } catch (JSONException ex) {
                // A JSONException is only printed, so the callback then receives nothing.
                ex.printStackTrace();
            }
        }
    }

    /*__批量绑定设备到云端*/
    public void batchActive(GatewayDevice gateway, List<GatewayScanDevice> subDevices, ResponseCallback callback) {
        // A null gateway or a null or empty list sends nothing, and callback is never invoked.
        if (gateway != null && subDevices != null && !subDevices.isEmpty()) {
            try {
                JSONObject main_device = new JSONObject();
                main_device.put("product_uuid", gateway.getProduct_uuid());
                main_device.put("feed_id", gateway.getFeed_id());
                // d_idt is included only when the gateway's scan device carries one.
                if (gateway.getScanDevice().getD_idt() != null) {
                    main_device.put("d_idt", gateway.getScanDevice().getD_idt().toJSONObject());
                }

                JSONArray devices = new JSONArray();
                Iterator iterator = subDevices.iterator();

                while (iterator.hasNext()) {
                    GatewayScanDevice subDevice = (GatewayScanDevice) iterator.next();
                    JSONObject device = new JSONObject();
                    device.put("product_uuid", subDevice.getProductuuid());
                    String mac = subDevice.getMac();
                    // Strips ASCII and full-width punctuation from the mac, so "AA:BB:CC:DD"
                    // becomes "AABBCCDD". The pattern is compiled again for every device.
                    String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                    Pattern p = Pattern.compile(regEx);
                    Matcher m = p.matcher(mac);
                    mac = m.replaceAll("").trim();
                    device.put("device_id", mac);
                    // feed_id is sent as 0 for each new device, and dev_auth_value is added only
                    // when it is non-empty.
                    device.put("feed_id", 0);
                    device.put("device_add_info", "");
                    if (!TextUtils.isEmpty(subDevice.getDevAuthValue())) {
                        device.put("dev_auth_value", subDevice.getDevAuthValue());
                    }

                    devices.put(device);
                }

                Map<String, Object> params = new HashMap();
                params.put("main_device", main_device);
                params.put("devices", devices);
                // Any exception while building the body is printed, and the request is not sent.
                NetManager.post(ApiConfig.batchActiveUrl, params, callback);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Converts a server-reported activation failure into a bind error, copying code, message, feed
     * id and product name. A null failure gives the generic 202 error.
     */
    public final GatewayBindError toBindError(ActiveFailed f) {
        if (f == null) {
            return new GatewayBindError("202", "添加失败");
        } else {
            GatewayBindError error = new GatewayBindError();
            error.setError_code(f.getError_code());
            error.setError_info(f.getError_msg());
            error.setFeed_id(f.getFeed_id());
            error.setProduct_name(f.getProduct_name());
            return error;
        }
    }

    /*__返回指定绑定错误码的对象*/
    public final GatewayBindError parseBindCode(String code) {
        // A null or empty code yields the generic 202 error.
        if (TextUtils.isEmpty(code)) {
            return new GatewayBindError("202", "添加失败");
        } else {
            GatewayBindError error = new GatewayBindError();
            String info;
            // Codes 1 to 4 map to 101 to 104, so "3" gives 103, and any other number gives 202. A
            // non-numeric code makes parseInt throw NumberFormatException out of this method.
            switch (Integer.parseInt(code)) {
                case 1:
                    error.setError_code("101");
                    info = "此设备已添加";
                    break;
                case 2:
                    error.setError_code("102");
                    info = "网络异常，请稍后重试";
                    break;
                case 3:
                    error.setError_code("103");
                    info = "您的报警盒子已达到最大添加数，不能再添加新设备";
                    break;
                case 4:
                    error.setError_code("104");
                    info = "设备无响应，请重试";
                    break;
                default:
                    error.setError_code("202");
                    info = "添加失败";
            }

            error.setError_info(info);
            return error;
        }
    }

    public final GatewayBindError newBindError(String code, String msg) {
        // Wraps the given code and message unchanged, unlike parseBindCode, which maps the code.
        return new GatewayBindError(code, msg);
    }

    /*__回调绑定错误信息*/
    public final void postBindError(GatewayScanDevice scanDevice, GatewayBindError error) {
        // Results are dropped when no handler or callback is set. BindResultPoster runs on the
        // main thread.
        if (handler != null && bindCallback != null) {
            handler.post(new BindResultPoster(this, scanDevice, error));
        }
    }

    public final String decodeLocalKey(String feedId) {
        try {
            // Reads the stored cipher text under keys encoded from feedId + "access_key" and
            // "access_key", defaulting to "". It decodes that text with ByteCodec and encodes the
            // plain text again with CodecUtil.
            Context context = JDSmartSDK.getInstance().getContext();
            String cipherText = SdkUtils.getPreference(context, CodecUtil.encode(feedId + "access_key"),
                    CodecUtil.encode("access_key"), "");
            byte[] plainText = ByteCodec.decode(cipherText);
            return CodecUtil.encode(new String(plainText));
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure yields an empty local key instead of an exception.
            return "";
        }
    }

    /*__执行单个子设备绑定*/
    public final void bindSingleDevice(GatewayDevice gateway, GatewayScanDevice subDevice) {
        // Null arguments are ignored without posting an error.
        if (gateway != null && subDevice != null) {
            List<GatewayScanDevice> list = new ArrayList();
            list.add(subDevice);
            // A one-element batch, so DeviceCheckCallback receives the cloud reply for this single
            // device.
            batchActive(gateway, list, new DeviceCheckCallback(this, subDevice, gateway));
        }
    }

    /*__添加子设备*/
    public final void addSubDevice(GatewayDevice gateway, GatewayScanDevice subDevice, List<ActiveSucceed> activeSucceedList) {
        // Requires a non-empty activation list. Otherwise nothing happens and no error is posted.
        if (gateway != null && subDevice != null && activeSucceedList != null && !activeSucceedList.isEmpty()) {
            try {
                JSONObject device = new JSONObject();
                device.put("version", subDevice.getVersion());
                device.put("mac", subDevice.getMac());
                device.put("ip", subDevice.getIp());
                device.put("port", subDevice.getPort());
                device.put("productuuid", subDevice.getProductuuid());
                device.put("lancon", subDevice.getLancon());
                device.put("trantype", subDevice.getTrantype());
                // Only the first activation result is used, and its feed id goes into both device
                // and data.
                device.put("feedid", activeSucceedList.get(0).getFeed_id());
                device.put("devkey", subDevice.getDevkey());
                JSONObject dbg = new JSONObject();
                device.put("dbg", dbg);
                JSONObject opt = new JSONObject();
                device.put("opt", opt);
                // devtype, state and devcategory are fixed values here instead of being copied
                // from the scanned device.
                device.put("devtype", 2);
                device.put("protocol", gateway.getSubDevice().getProtocol());
                device.put("parentmac", subDevice.getParentmac());
                device.put("state", 1);
                device.put("psk", "");
                device.put("devcategory", 0);

                JSONObject data = new JSONObject();
                data.put("feedid", activeSucceedList.get(0).getFeed_id());
                data.put("accesskey", activeSucceedList.get(0).getAccess_key());
                // localkey is the access key encoded with CodecUtil, the same final step
                // decodeLocalKey applies to the gateway's stored key.
                data.put("localkey", CodecUtil.encode(activeSucceedList.get(0).getAccess_key()));
                data.put("server", activeSucceedList.get(0).getServer_ip());
                data.put("joylink_server", activeSucceedList.get(0).getJoylink_server());
                data.put("tcpaes", activeSucceedList.get(0).getAes_server_ip());
                data.put("lancon", subDevice.getLancon());
                data.put("trantype", subDevice.getTrantype());
                data.put("mac", subDevice.getMac());
                data.put("productuuid", subDevice.getProductuuid());
                JSONObject dbg2 = new JSONObject();
                data.put("opt", dbg2);
                data.put("cloudAuthValue", activeSucceedList.get(0).getCloud_auth_value());

                JSONObject json = new JSONObject();
                json.put("cmd", 3);
                json.put("device", device);
                json.put("data", data);
                json.put("c_idt", activeSucceedList.get(0).getC_idt());

                // BindTask receives the full activation list along with the command text.
                BindTask bindTask = new BindTask(this, subDevice, gateway, activeSucceedList);
                String executeString = json.toString().replaceAll("\\\\/", "/");
                bindTask.execute(executeString);
            } catch (JSONException ex) {
                ex.printStackTrace();
                // A failure to build the JSON is reported as error 202 through postBindError.
                postBindError(subDevice, parseBindCode(""));
            }
        }
    }
}
