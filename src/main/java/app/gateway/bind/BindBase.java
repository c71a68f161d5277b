/*
 * Base for the bind managers. Each instance owns its own BindWorker and a main-looper Handler, and
 * tag holds the simple name of the runtime subclass.
 */
package app.gateway.bind;

import android.os.Handler;
import android.os.Looper;

public class BindBase {
    public final String tag = this.getClass().getSimpleName();
    public BindWorker binder;
    public Handler handler;

    public BindBase() {
        this.binder = new BindWorker();
        this.handler = new Handler(Looper.getMainLooper());
    }
}
