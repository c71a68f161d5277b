/*
 * Lazily created singleton holding one ThreadPoolExecutor with eight daemon threads named
 * short-task-1, short-task-2 and so on. getInstance uses double-checked locking on a volatile
 * field. getPool hands out the executor itself, so callers submit work to it directly.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared pool for the short tasks (DVR commands, file lists, downloads) that screens run with
 * AsyncTask.executeOnExecutor, so that they don't wait behind each other on AsyncTask's serial executor.
 */
public class ShortTimeTaskPool {

    private static final int SIZE = 8;
    private static final long KEEP_ALIVE_SECONDS = 30;

    private static volatile ShortTimeTaskPool instance;

    private final ThreadPoolExecutor pool;

    private ShortTimeTaskPool() {
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = r -> {
            Thread thread = new Thread(r, "short-task-" + count.incrementAndGet());
            // Daemon threads do not keep the process alive on their own.
            thread.setDaemon(true);
            return thread;
        };
        // Core and maximum sizes are equal and the queue is unbounded, so at most eight tasks run
        // at once and further tasks wait in the queue instead of being rejected.
        pool = new ThreadPoolExecutor(SIZE, SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), factory);
        // Lets even core threads end after 30 idle seconds, so an unused pool holds no threads.
        pool.allowCoreThreadTimeOut(true);
    }

    public static ShortTimeTaskPool getInstance() {
        if (instance == null) {
            synchronized (ShortTimeTaskPool.class) {
                if (instance == null) {
                    instance = new ShortTimeTaskPool();
                }
            }
        }
        return instance;
    }

    public ThreadPoolExecutor getPool() {
        return pool;
    }
}
