/*
 * Runs a task's background work, then posts message code 1 with a null result to the task's
 * handler, so onResult receives null.
 */
package app.device.identity;

import android.os.Message;
import android.os.Process;

import com.jd.smartcloudmobilesdk.utils.AsyncTask;

public class TaskWorker extends Thread{
	
	public final Object[] params;
	
	public final AsyncTask task;

	public TaskWorker(AsyncTask task, Object[] params) {
		this.task = task;
		this.params = params;
	}
	
	@Override
	public void run() {
		// On Android a higher value means a lower priority; 10 is the background level.
		Process.setThreadPriority(10);
		Message handlerMsg = task.resultHandler.obtainMessage();
		task.runInBackground(params);
		handlerMsg.obj = null;
		handlerMsg.what = 1;
		task.resultHandler.sendMessageDelayed(handlerMsg, 0L);
	}
}
