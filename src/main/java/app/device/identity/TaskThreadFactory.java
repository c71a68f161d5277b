/*
 * Names pool threads "AsyncTask #1", "AsyncTask #2" and so on, counting from 1 for each factory
 * instance.
 */
package app.device.identity;

import app.text.TextUtil;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskThreadFactory implements ThreadFactory {
	
	public final AtomicInteger threadCounter = new AtomicInteger(1);

	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, TextUtil.startBuilder("AsyncTask #").append(this.threadCounter.getAndIncrement()).toString());
	}

}
