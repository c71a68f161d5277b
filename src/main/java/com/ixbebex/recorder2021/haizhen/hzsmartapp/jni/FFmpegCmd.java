package com.ixbebex.recorder2021.haizhen.hzsmartapp.jni;

/**
 * Runs ffmpeg command lines (edit, snapshot, sound mixing) in the native ffmpeg engine. The engine
 * is not part of this build, so every command reports failure.
 */
public class FFmpegCmd {

    /**
     * Result of a command that could not be run.
     */
    private static final int RESULT_UNAVAILABLE = -1;

    /**
     * Runs the command on a worker thread and reports to the listener there. duration (ms) is the
     * length of the input, against which progress is measured.
     */
    public static void exec(final String[] cmds, final long duration, final OnCmdExecListener listener) {
        // Every call starts its own thread, and the listener is called on that thread. Listener
        // code that touches views has to post to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = runCommand(cmds);
                // A null listener is allowed. The command still runs and its result is dropped.
                if (listener == null) {
                    return;
                }
                if (result == 0) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            }
        }, "FFmpegCmd").start();
    }

    /**
     * Hands one command line to the engine; 0 means it completed.
     */
    private static int runCommand(String[] cmds) {
        return RESULT_UNAVAILABLE;
    }

    public interface OnCmdExecListener {
        void onSuccess();

        void onFailure();

        /**
         * progress runs from 0 to 1.
         */
        void onProgress(float progress);
    }
}
