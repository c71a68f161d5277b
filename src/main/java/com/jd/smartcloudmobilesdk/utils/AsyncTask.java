package com.jd.smartcloudmobilesdk.utils;

import app.device.identity.TaskResultHandler;
import app.device.identity.TaskWorker;

import android.os.Handler;

/**
 * Custom AsyncTask
 */
public abstract class AsyncTask<Params, Progress, Result> {
    
    /**
     * Internal state, shared with the worker thread and the result handler
     */
    public boolean done = false;
    /**
     * The handler and worker are exposed publicly so that TaskResultHandler and TaskWorker can reach
     * this task.
     */
    public Handler resultHandler;
    public Thread workerThread;
    
    /**
     * AsyncTask status describes the stage of execution of the task
     */
    public enum Status {
        PENDING,
        RUNNING,
        FINISHED
    }
    
    /**
     * Creates the result handler in the constructor, so a task must be constructed on a thread
     * that has a Looper.
     */
    public AsyncTask() {
        Status status = Status.PENDING;
        resultHandler = new TaskResultHandler(this);
    }
    
    @SuppressWarnings("unused")
    public abstract Result runInBackground(Params... params);
    
    @SuppressWarnings("unused")
    public abstract void onResult(Result result);
    
    @SuppressWarnings({
        "unused",
        "unchecked"
    })
    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        Status status = Status.RUNNING;
        // Each call starts a new worker thread with the given params and returns this task right
        // away. Nothing here stops execute being called twice.
        workerThread = new TaskWorker(this, params);
        workerThread.start();
        
        return this;
    }
    
}
