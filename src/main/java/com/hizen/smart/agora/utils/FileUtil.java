package com.hizen.smart.agora.utils;

import android.content.Context;

import java.io.File;

/**
 * Files of the RTC module.
 */
public class FileUtil {

    private static final String LOG_FOLDER = "agora";
    private static final String LOG_FILE_NAME = "agora-rtc.log";

    /**
     * Path of the RTC engine's log file in the app's external files folder (internal files folder
     * when there is no external storage); the folder is created when missing.
     */
    public static String initializeLogFile(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files folder is used instead.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File folder = new File(root, LOG_FOLDER);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, LOG_FILE_NAME).getAbsolutePath();
    }
}
