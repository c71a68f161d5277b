/*
 * Runs on an executor and keeps calling the native loop with the owner's handle, holding the
 * owner's lock so release cannot free it mid-call.
 */
package app.smartconfig.wifi;

import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;

public class ConfigLoopRunnable implements Runnable {

	public final WifiConfigTask owner;

	public ConfigLoopRunnable(WifiConfigTask twc) {
		this.owner = twc;
	}

	public void run() {
		// drive the native config loop until the handle is released
		while (true) {
			// The unlocked check ends the thread after release2, and the locked recheck catches a
			// release in between.
			if (!this.owner.running || this.owner.handle == 0) {
				return;
			}
			synchronized (this.owner.lock) {
				if (this.owner.running && this.owner.handle != 0) {
					JDSmartConfig.getInstance().loop(this.owner.handle);
				}
			}
		}
	}
}
