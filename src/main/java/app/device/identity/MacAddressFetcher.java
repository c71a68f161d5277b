/*
 * Turns Wi-Fi on, polls the connection info for a MAC address, turns Wi-Fi back off if it was off,
 * and then delivers the address, possibly null, to the callback.
 */
package app.device.identity;

import android.net.wifi.WifiManager;

public final class MacAddressFetcher extends Thread {

	public final DeviceIdentity.AddressCallback callback;
	public final Object lock;
	public final WifiManager wifiManager;

	public MacAddressFetcher(WifiManager wifiManager, final Object lock, DeviceIdentity.AddressCallback callback) {
		this.wifiManager = wifiManager;
		this.lock = lock;
		this.callback = callback;
	}

	@Override
	public void run() {
		boolean wasEnabled = wifiManager.isWifiEnabled();
		wifiManager.setWifiEnabled(true);
		String mac = wifiManager.getConnectionInfo().getMacAddress();
		// 最多轮询60次，每次等待500毫秒
		for(int i=0;i<60 && mac==null;i++){
			// Each round waits 500 ms on the private lock as a timed pause, for at most 60 rounds
			// or about 30 seconds, and the loop stops early once a MAC appears; an interruption
			// just starts the next round.
			synchronized (lock) {
				try {
					lock.wait(500);
					mac = wifiManager.getConnectionInfo().getMacAddress();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		if (!wasEnabled) {
			wifiManager.setWifiEnabled(false);
		}
		DeviceIdentity.AddressCallback callback = this.callback;
		if (null != callback) {
			((AddressCallbackImpl) callback).notifyMacAddress(mac);
		}
	}

}
