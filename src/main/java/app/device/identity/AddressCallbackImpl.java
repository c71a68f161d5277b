/*
 * Records a delivered MAC address in the shared identity state and wakes all threads waiting on
 * this callback.
 */
package app.device.identity;

public final class AddressCallbackImpl implements DeviceIdentity.AddressCallback {
	public void notifyMacAddress(String mac) {
		synchronized (this) {
			DeviceIdentity.macReady = true;
			DeviceIdentity.macAddress = mac;
			notifyAll();
		}
	}
}
