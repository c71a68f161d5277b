/*
 * Runs on the handler's thread and treats message code 1 as a finished task, calling onResult
 * unless the task is marked done.
 */
package app.device.identity;

import android.os.Handler;
import android.os.Message;

import com.jd.smartcloudmobilesdk.utils.AsyncTask;

public class TaskResultHandler extends Handler{

	public final AsyncTask task;

	public TaskResultHandler(AsyncTask task) {
		this.task = task;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Object result = msg.obj;
		switch (msg.what) {
		case 1:
			if (!task.done) {
				task.onResult(result);
			}
			AsyncTask.Status status = AsyncTask.Status.FINISHED;
		}
	}
}
