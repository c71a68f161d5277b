package com.ixmenix.baselib.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Directories the library saves files in.
 */
public class FileUtils {

    /**
     * Sub-directory for downloaded files such as update APKs.
     */
    public static final String DOWN_PATH = "download";

    /**
     * Where a directory lives.
     */
    public enum StorageEnum {
        /**
         * The app's own external files directory (Android/data/&lt;package&gt;/files), or its
         * internal files directory when no external storage is mounted. Needs no permission.
         */
        APP_IN_PACKAGE
    }

    /**
     * What kind of files a directory holds.
     */
    public enum FileEnum {
        /**
         * Environment.DIRECTORY_PICTURES is "Pictures", so the directory ends in files/Pictures.
         */
        PICTURES(Environment.DIRECTORY_PICTURES);

        private final String dirName;

        FileEnum(String dirName) {
            this.dirName = dirName;
        }
    }

    /**
     * Absolute path of the directory dirName under the app's files directory, created if missing.
     */
    public static String getDownRootAbPath(Context context, String dirName) {
        // dirName sits directly under the files root, because the type passed is null.
        File dir = new File(appFilesRoot(context, null), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The directory for fileEnum files in the given storage, created if missing. Needs
     * ContextUtils.init to have run.
     */
    public static File getAppStorageFile(StorageEnum storageEnum, FileEnum fileEnum) {
        Context context = ContextUtils.getApp();
        if (context == null) {
            throw new IllegalStateException("ContextUtils.init has not been called");
        }
        File dir;
        switch (storageEnum) {
            case APP_IN_PACKAGE:
            default:
                // APP_IN_PACKAGE and any other value both resolve here, so a new constant without
                // its own case lands in the app files directory.
                dir = appFilesRoot(context, fileEnum.dirName);
                break;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static File appFilesRoot(Context context, String type) {
        // getExternalFilesDir returns null when external storage is not available. With type null
        // it is the files root itself.
        File external = context.getExternalFilesDir(type);
        if (external != null) {
            return external;
        }
        // The internal fallback keeps the external layout, files/<type>.
        return type == null ? context.getFilesDir() : new File(context.getFilesDir(), type);
    }
}
