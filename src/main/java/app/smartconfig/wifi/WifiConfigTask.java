/*
 * Configures Wi-Fi through the native JDSmartConfig library: start obtains a handle, launches one
 * ConfigLoopRunnable on the shared executor, then passes SSID, password, secret key and a packed
 * parameter block to startWifiConfig. stop calls release2, which frees the handle under the lock
 * the loop thread uses.
 */
package app.smartconfig.wifi;

import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;

import java.io.ByteArrayOutputStream;
import java.nio.ByteOrder;

import app.device.identity.TaskExecutorConfig;

public class WifiConfigTask extends BaseConfigTask {
	/**
	 * Native handle, where 0 means none; zero also makes the loop thread exit.
	 */
	public long handle = 0;
	public boolean running = false;
	public final Object lock = new Object();

	@Override
	public void start() {
		super.start();
		String TAG = this.tag;
		String wifiSsid = this.configParam.getWifiSSID();
		String wifiPwd = this.configParam.getWifiPwd();
		String secretKey = this.configParam.getSecretKey();
		this.handle = JDSmartConfig.getInstance().init(0, 4320);
		// Keeps a repeated start from launching a second loop thread while one runs.
		if (!this.running) {
			this.running = true;
			ConfigLoopRunnable loopRunnable = new ConfigLoopRunnable(this);
			TaskExecutorConfig.executor.execute(loopRunnable);
		}
		try {
			// Packs eight ints, four little-endian bytes each, into a 32-byte extra block.
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] temp0 = intToBytes(35, ByteOrder.LITTLE_ENDIAN);
			output.write(temp0);
			byte[] temp5 = intToBytes(5, ByteOrder.LITTLE_ENDIAN);
			output.write(temp5);
			output.write(intToBytes(2000, ByteOrder.LITTLE_ENDIAN));
			output.write(intToBytes(10, ByteOrder.LITTLE_ENDIAN));
			output.write(intToBytes(20, ByteOrder.LITTLE_ENDIAN));
			output.write(intToBytes(40000, ByteOrder.LITTLE_ENDIAN));
			output.write(intToBytes(1409460416, ByteOrder.LITTLE_ENDIAN));
			output.write(intToBytes(0, ByteOrder.LITTLE_ENDIAN));
			byte[] extra = output.toByteArray();
			output.close();
			JDSmartConfig.getInstance().startWifiConfig(this.handle, wifiSsid, wifiSsid.length(), wifiPwd, wifiPwd.length(), secretKey, secretKey.length(), extra);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		this.onStartComplete();
	}

	/**
	 * Splits n into four bytes, least significant first for little-endian: 258 (0x102) gives 02 01
	 * 00 00, and big-endian gives 00 00 01 02.
	 */
	public final byte[] intToBytes(int n, ByteOrder byteOrder) {
		byte[] b = new byte[4];
		int i;
		if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
			for (i = 0; i < b.length; i++) {
				b[i] = (byte) ((n >> (8 * i)) & 255);
			}
		} else {
			for (i = 0; i < b.length; i++) {
				b[i] = (byte) ((n >> (8 * ((b.length - i) - 1))) & 255);
			}
		}
		return b;
	}

	@Override
	public void stop() {
		super.stop();
		String TAG = this.tag;
		this.release2();
		this.onStopComplete();
	}

	public final void release2() {
		this.running  = false;
		if (this.handle != 0L) {
			// Taking the lock waits out any loop call in progress, and the recheck stops a second
			// release of the same handle.
			synchronized (this.lock) {
				this.running = false;
				if (this.handle != 0L) {
					JDSmartConfig.getInstance().release(this.handle);
					this.handle = 0L;
				}
			}
		}
	}
}
