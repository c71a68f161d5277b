/*
 * Shared thread pool sized from the processor count, e.g. 4 processors give 9 core and 17 maximum
 * threads. Up to 128 tasks queue, and extra idle threads end after one second. When both the queue
 * and the threads are full, the oldest queued task is dropped.
 */
package app.device.identity;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutorConfig {
	
	public static final int coreCount = Runtime.getRuntime().availableProcessors();
	
	public static final int corePoolSize = 2 * coreCount + 1;

	public static final int maxPoolSize = 4 * coreCount + 1;

	public static final ThreadFactory threadFactory = new TaskThreadFactory();

	public static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(128);

	public static final Executor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 1, TimeUnit.SECONDS, workQueue, threadFactory,
			new ThreadPoolExecutor.DiscardOldestPolicy());

}
