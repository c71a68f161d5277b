package com.ixbebex.recorder2021.haizhen.hzsmartapp.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens SQLite databases shipped in the app's assets (e.g. the region table AppData.db3). On first
 * use a database file is copied from the assets into the app's database folder and opened from
 * there, read-only.
 */
public class AssetsDatabaseManager {

    /**
     * This is set once by initManager and never cleared.
     */
    private static AssetsDatabaseManager mInstance = null;

    private final Context context;
    private final Map<String, SQLiteDatabase> databases = new HashMap<>();

    private AssetsDatabaseManager(Context context) {
        // The application context is used so the long-lived manager never keeps a screen alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Must run once (e.g. in a screen's onCreate) before getManager is used.
     */
    public static synchronized void initManager(Context context) {
        if (mInstance == null) {
            mInstance = new AssetsDatabaseManager(context);
        }
    }

    /**
     * The manager, or null before initManager.
     */
    public static AssetsDatabaseManager getManager() {
        return mInstance;
    }

    /**
     * The open database of the asset file dbfile; throws IOException when the asset is missing.
     */
    public synchronized SQLiteDatabase getDatabase(String dbfile) throws IOException {
        // Handles are cached by asset name. A handle that has been closed is opened again rather
        // than returned.
        SQLiteDatabase db = databases.get(dbfile);
        if (db != null && db.isOpen()) {
            return db;
        }
        File file = context.getDatabasePath(dbfile);
        // An existing file is reused as it is. A changed asset with the same name is not copied
        // again while the old file exists.
        if (!file.exists()) {
            copyAsset(dbfile, file);
        }
        // The database is opened read-only, so any write through this handle throws.
        db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
        databases.put(dbfile, db);
        return db;
    }

    public synchronized void closeDatabase(String dbfile) {
        // The handle leaves the cache even if it was already closed. Every caller sharing it sees
        // it closed, and the next getDatabase opens a new one.
        SQLiteDatabase db = databases.remove(dbfile);
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    private void copyAsset(String name, File target) throws IOException {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            // The database folder may not exist yet on first use.
            throw new IOException("cannot create " + dir);
        }
        // Copied to a temporary name first, so an interrupted copy never leaves a broken database.
        File tmp = new File(target.getAbsolutePath() + ".tmp");
        try (InputStream in = context.getAssets().open(name);
             OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        // On failure no target file exists, so the next getDatabase tries the copy again.
        if (!tmp.renameTo(target)) {
            tmp.delete();
            throw new IOException("cannot write " + target);
        }
    }
}
