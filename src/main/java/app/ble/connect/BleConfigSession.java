/*
 * Drives BLE provisioning for one device at a time: it filters scan results, connects through a
 * GATT transport, and writes encoded packets to a characteristic. Scan hits and timers are posted
 * to a main-looper handler, so callbacks and state changes run in dispatchMessage on that thread.
 * Message codes form the state machine: 1 writes the packet at index, 2 and 3 end sending, 4 ends
 * a connection attempt, and 5, 6, 7 and 9 forward results to callbacks. sendNext starts a
 * connection from pendingDevices only while no attempt is running.
 */
package app.ble.connect;

import app.smart.sdk.confignet.ble.gatt.BleCharacteristic;
import app.smart.sdk.confignet.ble.gatt.BleConfigBase;
import app.smart.sdk.confignet.ble.gatt.BleGattConnection;
import app.smart.sdk.confignet.ble.gatt.BleGattTransport;
import app.smart.sdk.confignet.ble.gatt.BleScanTask;
import app.smart.sdk.confignet.ble.gatt.BleTransport;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.BluetoothLeScanner;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.authorize.web.SdkUtils;

import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.confignet.ble.base.BleConfigCallback;
import com.jd.smartcloudmobilesdk.confignet.ble.base.BleDevice;
import com.jd.smartcloudmobilesdk.confignet.ble.base.BleScanCallback;
import com.jd.smartcloudmobilesdk.confignet.ble.core.AdRecord;
import com.jd.smartcloudmobilesdk.confignet.ble.core.BleRequest;
import com.jd.smartcloudmobilesdk.confignet.ble.core.BleService;
import com.jd.smartcloudmobilesdk.confignet.ble.core.BluetoothLeDevice;

import app.common.util.log.LogUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class BleConfigSession extends BleConfigBase {
    /**
     * Device currently targeted. connectDevice sets it, and GATT service lookups and writes use
     * it.
     */
    public String address;
    /**
     * Batch being sent. index selects the next packet to write, and sending stays true until
     * message 2 or 3 is handled.
     */
    public List<byte[]> packets;
    public int index;
    /**
     * Set by BleServiceConnection. Every use casts it to BleGattTransport.
     */
    public BleTransport transport;
    /**
     * Cached after the first successful lookup in message 1 handling. connectDevice leaves it
     * unchanged.
     */
    public BleCharacteristic characteristic;
    public String pendingName;
    public String pendingAddress;
    /**
     * True from the start of a connection attempt until message 4 or a failed request clears it.
     * While it is set, sendNext starts nothing.
     */
    public boolean connecting;
    public boolean sending;

    public BleScanCallback scanCallback;
    public BleConfigCallback configCallback;

    /**
     * sendNext proceeds only while this is 2, the value the constructor sets.
     */
    public int state;
    public int prevState;
    public int prevStatus;
    public int retryCount;
    public int rssi;

    public byte[] pendingBytes;
    /**
     * Receives the security level of the device being connected, with negative values stored as 0.
     */
    public SecurityHolder security;
    /**
     * Stops startScan from starting twice. connectDevice and BleConnector.disconnectService clear
     * it.
     */
    public boolean scanning;

    /**
     * Devices waiting for a connection. sendNext takes them in FIFO order.
     */
    public BlockingQueue<BleDevice> pendingDevices;
    public Handler handler;

    /**
     * state starts at 2 so sendNext can run; prevState, prevStatus, retryCount and rssi start at
     * -1. The handler is bound to the main looper.
     */
    public BleConfigSession() {
        this.state = 2;
        this.prevState = -1;
        this.prevStatus = -1;
        this.retryCount = -1;
        this.rssi = -1;
        this.pendingBytes = null;
        this.security = new SecurityHolder();
        this.pendingDevices = new LinkedBlockingQueue<>();
        this.handler = new UiHandler(this, Looper.getMainLooper());
    }

    /**
     * On API 21 and later, registers a fresh ScanCallbackImpl with the adapter's
     * BluetoothLeScanner; below that, runs a BleScanTask. scanning becomes true even when no scan
     * could start (no transport, adapter or scanner, or startScan threw), so later calls return
     * early until the flag is cleared.
     */
    public void startScan() {
        if (!this.scanning) {
            if (null != this.transport) {
                BleGattTransport gattTransport = (BleGattTransport) this.transport;
                if (null != gattTransport.bluetoothAdapter) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        gattTransport.scanCallback = gattTransport.new ScanCallbackImpl();
                        BluetoothLeScanner bluetoothLeScanner = gattTransport.bluetoothAdapter.getBluetoothLeScanner();
                        if (null != bluetoothLeScanner) {
                            LogUtil.newStringBuilder("startScan callback = ").append(gattTransport.scanCallback.toString()).toString();
                            try {
                                // Exceptions from the platform scanner are printed and not
                                // rethrown.
                                bluetoothLeScanner.startScan(gattTransport.scanCallback);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Older platforms scan through a background task
                        String legacyCallbackText = "" + gattTransport.legacyScanCallback;
                        AsyncTask<Void, Void, Boolean> scanTask = gattTransport.scanTask;
                        // A new task is created only when none exists or the previous one has
                        // FINISHED, because an AsyncTask instance can execute only once.
                        if (null == scanTask || scanTask.getStatus() == AsyncTask.Status.FINISHED) {
                            gattTransport.scanTask = new BleScanTask(gattTransport);
                            gattTransport.scanTask.execute(new Void[0]);
                        }
                    }
                }
            }
            this.scanning = true;
        }
    }

    /**
     * Filters scan hits and posts each matching device as message 5, which delivers it to
     * scanCallback on the main thread. A device passes only if its type-3 record equals
     * ADV_FILTER, its type-255 data has at least 14 bytes, and BleDevice reports chip type 1.
     */
    @Override
    public void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
        long lastSeen = System.currentTimeMillis();

        BluetoothLeDevice bluetoothLeDevice = new BluetoothLeDevice(device, rssi, scanRecord, lastSeen);
        Collection<AdRecord> adRecordCollection = bluetoothLeDevice.getAdRecordStore().getRecords();

        if (adRecordCollection.size() > 0) {
            byte[] manufacturerData = null;
            boolean serviceUUIDFound = false;
            for (AdRecord adRecord : adRecordCollection) {
                if (adRecord.getType() == 3) {
                    // Each type-3 record overwrites the flag, so the last one decides. For
                    // example, a matching record followed by a non-matching one leaves the flag
                    // false.
                    serviceUUIDFound = Arrays.equals(adRecord.getData(), BleUuids.ADV_FILTER);
                } else if (adRecord.getType() == 255) {
                    // Likewise, only the last type-255 record's data is kept.
                    manufacturerData = adRecord.getData();
                }
            }

            if (serviceUUIDFound && null != manufacturerData && manufacturerData.length >= 14) {
                BleDevice bleDevice = new BleDevice(device, manufacturerData);
                if (bleDevice.getChipType() == 1) {
                    Object[] objArray = new Object[1];
                    objArray[0] = bleDevice;
                    // The device is sent as a one-element array, the shape case 5 checks before
                    // casting.
                    sendMessage(Message.obtain(this.handler, 5, objArray), 0L);
                }
            }
        }
    }

    @Override
    public void onNoAdapter() {
        ClassCastException cce = new ClassCastException("no bluetooth adapter");
    }

    @Override
    public void onBleNotSupported() {
        ClassCastException cce = new ClassCastException("not supported ble");
    }

    /**
     * Returns 0 rather than failing when the queue is null.
     */
    public final synchronized int getPendingCount() {
        if (null == this.pendingDevices) {
            return 0;
        } else {
            return this.pendingDevices.size();
        }
    }

    /**
     * Switches to a new device: stops scanning, disconnects the previous address, records the new
     * one, and queues a GATT connect. A message 4 posted for 20000 ms acts as the timeout that
     * clears connecting and moves on to the next pending device. A null device does nothing.
     */
    public final void connectDevice(BleDevice bleDevice) {
        if (null != bleDevice) {
            if (null != this.transport && this.scanning) {
                ((BleGattTransport) this.transport).stopScan();
            }
            this.scanning = false;

            // The previous address, null on the first call, is passed to the transport's
            // disconnect.
            this.disconnectDevice(this.address);
            this.address = bleDevice.getAddress();
            if (null != this.transport) {
                this.connecting = true;
                // Cancels any earlier timeout first, so at most one message 4 is pending.
                this.removeMessages(4);
                this.sendMessage(Message.obtain(this.handler, 4, null), 20000L);
                BleGattTransport gattTransport = (BleGattTransport) this.transport;
                String deviceAddress = bleDevice.getAddress();
                boolean requestSuccess = true;
                BluetoothGatt gatt = gattTransport.gattMap.get(deviceAddress);
                // A cached GATT with no discovered services counts as a failed request, and no
                // connect is queued. With no cached GATT, or with services present, a CONNECT_GATT
                // request is queued.
                if (null != gatt && gatt.getServices().size() == 0) {
                    requestSuccess = false;
                } else {
                    gattTransport.requestQueue.addRequest(new BleRequest(BleRequest.RequestType.CONNECT_GATT, deviceAddress));
                }
                if (requestSuccess) {
                    LogUtil.newStringBuilder("正在连接蓝牙设备: ").append(bleDevice.getAddress()).toString();

                    this.sendDebugLog("正在请求连接：" + bleDevice.getAddress());

                    // Negative security levels are stored as 0; for example, -1 becomes 0 and 2
                    // stays 2.
                    this.security.security = bleDevice.getSecurity() > 0 ? bleDevice.getSecurity() : 0;
                } else {
                    LogUtil.newStringBuilder("请求连接失败：").append(bleDevice.getAddress()).toString();

                    this.sendDebugLog("请求连接失败：" + bleDevice.getAddress());
                    // On failure, scanning resumes (the flag was cleared above, so this call does
                    // start a scan). The device is released, the timeout is cancelled, and the
                    // next queued device is tried at once.
                    startScan();
                    this.disconnectDevice(bleDevice.getAddress());
                    this.connecting = false;
                    this.removeMessages(4);
                    this.sendNext();
                }
            }
        }
    }

    public final void disconnectDevice(String address) {
        if (null != this.transport) {
            ((BleGattTransport) this.transport).disconnect(address);
        }
    }

    /**
     * Starts sending a batch from index 0. Null or empty lists are ignored and leave any current
     * batch untouched.
     */
    public final void setPackets(List<byte[]> packets) {
        if (null != packets && !packets.isEmpty()) {
            this.packets = packets;
            this.sending = true;
            this.index = 0;
            // Cancels a message 3 left over from an earlier batch so it cannot clear sending for
            // this one.
            this.removeMessages(3);
            // Message 1 then writes the first packet on the handler thread.
            this.sendMessage(Message.obtain(this.handler, 1, null), 0L);
        }
    }

    public final void removeMessages(int what) {
        if (null != this.handler) {
            this.handler.removeMessages(what);
        }
    }

    /**
     * Posts msg after delay milliseconds. With no handler, it runs dispatchMessage at once on the
     * calling thread and ignores the delay. When the calling thread is interrupted, the message is
     * dropped.
     */
    public final void sendMessage(Message msg, long delay) {
        if (null == this.handler) {
            this.dispatchMessage(msg);
        } else if (!Thread.currentThread().isInterrupted()) {
            this.handler.sendMessageDelayed(msg, delay);
        }
    }

    public final void sendMessageNow(Message msg) {
        this.sendMessage(msg, 0L);
    }

    /**
     * Wraps the text as message 7 so configCallback.onDebugLog receives it on the handler thread.
     */
    public final void sendDebugLog(String debugLog) {
        Object[] objArray = new Object[1];
        objArray[0] = debugLog;
        this.sendMessage(Message.obtain(this.handler, 7, objArray), 0L);
    }

    /**
     * Connects the head of pendingDevices only when no attempt is running, state is 2, and the
     * queue is non-empty. Runs after timeouts and failed connect requests.
     */
    public final void sendNext() {
        if (!this.connecting && this.state == 2 && this.getPendingCount() > 0) {
            this.connectDevice(this.pendingDevices.poll());
        }
    }

    /**
     * Cases 5, 6 and 7 check the payload array length and the callback before casting, so a
     * wrongly sized payload or an absent callback is ignored.
     */
    public final void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // Writes packets.get(index) while index is inside the list. An index equal to the
                // size ends the batch through message 2, and a larger index does nothing.
                if (this.index < this.packets.size()) {
                    byte[] packet = this.packets.get(this.index);
                    // The CHAR_FE71 characteristic of the SERVICE_FE70 service is looked up for
                    // the current address only while none is cached.
                    if (null == this.characteristic && null != this.transport) {
                        UUID charUUID = BleUuids.CHAR_FE71;
                        UUID serviceUUID = BleUuids.SERVICE_FE70;
                        BleGattConnection conn = ((BleGattTransport) this.transport).getService(this.address, serviceUUID);
                        if (null != conn) {
                            this.characteristic = conn.getCharacteristic(charUUID);
                        }
                    }

                    if (null != this.characteristic && null != this.transport) {
                        // Each packet is encoded by JDSmartConfig before writing. A null or empty
                        // result skips the write, but the 5000 ms timer below is still armed.
                        byte[] encodePacket = packet != null ? JDSmartConfig.getInstance().encodeForJdJoylink2Ble(packet) : null;
                        if (encodePacket != null && encodePacket.length != 0) {
                            String my_real_packet;
                            LogUtil.newStringBuilder("发送蓝牙数据：").append(SdkUtils.bytesToHex(encodePacket)).toString();
                            my_real_packet = "发送蓝牙数据：" + SdkUtils.bytesToHex(encodePacket);
                            sendDebugLog(my_real_packet);

                            // On the Android stack, the encoded bytes are stored in the platform
                            // characteristic before the transport's write call.
                            if (this.characteristic.sdk == BleService.BleSDK.ANDROID) {
                                this.characteristic.gattCharacteristic.setValue(encodePacket);
                            }
                            ((BleGattTransport) this.transport).writeCharacteristic(this.address, this.characteristic, "");
                        }
                    }

                    // Message 3 after 5000 ms ends sending, whether or not the write happened.
                    this.sendMessage(Message.obtain(this.handler, 3, null), 5000L);
                } else if (this.index == this.packets.size()) {
                    this.sendMessageNow(Message.obtain(this.handler, 2, null));
                }
                break;
            }
            case 5: {
                Object[] obj = (Object[]) msg.obj;
                if (null != obj && obj.length == 1) {
                    if (null != this.scanCallback) {
                        BleDevice bleDevice = (BleDevice) obj[0];
                        this.scanCallback.onScanResult(bleDevice);
                    }
                }
                break;
            }
            case 6: {
                // Forwards a text and result code to onWiFiStatus. The payload must be a
                // two-element array holding a String and an Integer.
                Object[] obj = (Object[]) msg.obj;
                if (null != obj && obj.length == 2) {
                    if (null != this.configCallback) {
                        String message = (String) obj[0];
                        Integer resultCode = (Integer) obj[1];
                        this.configCallback.onWiFiStatus(message, resultCode);
                    }
                }
                break;
            }
            case 7: {
                Object[] obj = (Object[]) msg.obj;
                if (null != obj && obj.length == 1) {
                    if (null != this.configCallback) {
                        String arg = (String) obj[0];
                        this.configCallback.onDebugLog(arg);
                    }
                }
                break;
            }
            case 9: {
                if (null != this.configCallback) {
                    this.configCallback.onWiFiInfoSendSuccess();
                }
                break;
            }
            // Both the normal end of a batch and the 5000 ms timer clear sending.
            case 2:
            case 3: {
                this.sending = false;
                break;
            }
            case 4: {
                // Connection timeout: the attempt is abandoned and the next pending device is
                // tried.
                this.connecting = false;
                this.sendNext();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Passes every message the main looper delivers to the session's dispatchMessage.
     */
    private static class UiHandler extends Handler {
        public final BleConfigSession session;

        public UiHandler(BleConfigSession session, Looper looper) {
            super(looper);
            this.session = session;
        }

        @Override
        public void handleMessage(Message msg) {
            if (null != this.session) {
                this.session.dispatchMessage(msg);
            }
        }
    }
}
