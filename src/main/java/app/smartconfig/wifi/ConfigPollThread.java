package app.smartconfig.wifi;

import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;

/**
 * Calls OneStepConfig with the owner's message back to back until the owner pauses or is done.
 * ConfigTask starts a new thread each round.
 */
public class ConfigPollThread extends Thread {
    public final ConfigTask owner;

    public ConfigPollThread(ConfigTask t) {
        this.owner = t;
    }

    public void run() {
        while (true) {
            // stop once the owning task pauses this round or has been cancelled (done)
            if (this.owner.paused || this.owner.done) {
                return;
            }
            String TAG = this.owner.config.tag;
            JDSmartConfig.getInstance().OneStepConfig(this.owner.configMsg);
            String TAG2 = this.owner.config.tag;
        }
    }
}
