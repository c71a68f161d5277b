/*
 * Runs rounds until done is set: each starts a ConfigPollThread that resends the encoded message
 * for ten seconds, then sets paused so that thread exits, then idles ten more seconds.
 */
package app.smartconfig.wifi;

import com.jd.smartcloudmobilesdk.utils.AsyncTask;

public class ConfigTask extends AsyncTask<Void, Void, Void> {
    public final RuleConfigTask config;
    public boolean paused;
    public final byte[] configMsg;

    public ConfigTask(RuleConfigTask task, byte[] configMsg) {
        this.config = task;
        this.configMsg = configMsg;
    }

    @Override
    public Void runInBackground(Void... params) {
        while (true) {
            // done is set when the task has been cancelled
            if (this.done) {
                break;
            }
            try {
                String TAG = this.config.tag;
                this.paused = false;
                new ConfigPollThread(this).start();
                // Interrupting the worker during a sleep lands in the catch, after which the loop
                // rechecks done.
                Thread.sleep(10000);
                this.paused = true;
                String TAG2 = this.config.tag;
                Thread.sleep(10000);
            } catch (Throwable e) {
                String TAG3 = this.config.tag;
            }
        }
        return null;
    }

    @Override
    public void onResult(Void e) {
    }

}
