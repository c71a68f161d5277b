/*
 * Static helpers for stream and file I/O, choosing a cache directory, checking connectivity and
 * reading the status field of server responses. The file helpers build on one another:
 * loadStringFromFile reads through getStringFromInputStream, and saveStringToFile encodes text as
 * UTF-8 and goes through saveStreamToFile, which writes with copyStream. None of the methods keep
 * state.
 */
package com.jd.smartcloudmobilesdk.utils;

import app.common.util.log.LogUtil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.jd.smartcloudmobilesdk.init.JDSmartSDK;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil {

    /**
     * The reader in getStringFromInputStream closes the stream after a successful read; a missing
     * file throws FileNotFoundException to the caller.
     */
    public static String loadStringFromFile(String path) throws IOException {
        return getStringFromInputStream(new FileInputStream(path), "UTF-8");
    }

    /**
     * Copies in 4096-byte chunks until read returns -1, then flushes the buffered output; neither
     * stream is closed, so the caller owns closing both.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
        byte[] bArr = new byte[4096];
        while (true) {
            int read = bufferedInputStream.read(bArr);
            if (read == -1) {
                bufferedOutputStream.flush();
                return;
            }
            bufferedOutputStream.write(bArr, 0, read);
        }
    }

    public static String getAppCacheDir(Context context) {
        File file;
        // External cache is chosen when storage is mounted or is built-in (not removable); only
        // removable storage that is not mounted falls back to the app's internal cache dir.
        if ("mounted".equals(Environment.getExternalStorageState()) || !isExternalStorageRemovable()) {
            file = getExternalCacheDir(context);
        } else {
            file = context.getCacheDir();
        }
        return LogUtil.join(file.getPath(), "/jdscm");
    }

    public static File getExternalCacheDir(Context context) {
        // Builds the path by hand from the external storage root and the package name;
        // constructing the File does not create the directory.
        return new File(Environment.getExternalStorageDirectory().getPath() + LogUtil.builder("/Android/data/").append(context.getPackageName()).append("/cache/").toString());
    }

    public static String getStringFromInputStream(InputStream inputStream) {
        return getStringFromInputStream(inputStream, "UTF-8");
    }

    public static String getStringFromInputStream(InputStream inputStream, String charsetName) {
        String text = "";
        if (inputStream != null) {
            StringBuffer stringBuffer = new StringBuffer();
            try {
                // readLine strips line terminators and lines are appended with no separator, so
                // "a\nb" comes back as "ab"; a read error is printed and the text read so far is
                // returned, and a null stream gives an empty string.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, charsetName));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    stringBuffer.append(readLine);
                }
                bufferedReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            text = stringBuffer.toString();
        }
        return text;
    }

    public static boolean hasGingerbread() {
        // API level 9 is the first that offers Environment.isExternalStorageRemovable.
        return Build.VERSION.SDK_INT >= 9;
    }

    public static boolean isExternalStorageRemovable() {
        if (hasGingerbread()) {
            return Environment.isExternalStorageRemovable();
        }
        // Older platforms are treated as having removable storage.
        return true;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
        if (allNetworkInfo == null) {
            return false;
        }
        for (int i = 0; i < allNetworkInfo.length; i++) {
            // Any network that is connected or still connecting counts, so this can return true
            // before traffic flows; a null manager or info array gives false.
            if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED || allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTING) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSuccess(String response) {
        try {
            // optString gives an empty string for a missing key and turns a numeric 0 into "0", so
            // both {"status":0} and {"status":"0"} pass; malformed JSON returns false.
            if ("0".equals(new JSONObject(response).optString("status"))) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isSuccessWithToast(Context context, String response) {
        try {
            JSONObject jSONObject = new JSONObject(response);
            if ("0".equals(jSONObject.optString("status"))) {
                return true;
            }
            String optString = jSONObject.optString("error");
            // A JSON null arrives as the text "null" and is skipped. Otherwise the error value is
            // parsed again as JSON, and because optString turns a nested object into its JSON
            // text, both a nested object and a JSON-encoded string work. For example,
            // {"status":"1","error":{"errorInfo":"x"}} shows x and returns false.
            if (!TextUtils.isEmpty(optString) && !optString.equals("null")) {
                JSONObject jSONObject2 = new JSONObject(optString);
                String optString2 = jSONObject2.optString("errorInfo");
                if (!TextUtils.isEmpty(optString2)) {
                    // Duration 0 is Toast.LENGTH_SHORT; this needs a thread with a Looper,
                    // normally the UI thread.
                    Toast.makeText(context, optString2, 0).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isWifiConnected() {
        // Uses the context held by the SDK singleton, so the SDK must be initialized first; only
        // the Wi-Fi network is checked.
        NetworkInfo networkInfo = ((ConnectivityManager) JDSmartSDK.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo == null || !networkInfo.isConnected()) {
            return false;
        }
        return true;
    }

    /**
     * Synchronized on the class so concurrent saves do not interleave. An existing file is deleted
     * and then recreated by FileOutputStream; otherwise missing parent directories are made first.
     * Every exception, including a null parent for a bare file name, is swallowed and reported as
     * false, and the input stream is not closed here.
     */
    public static synchronized boolean saveStreamToFile(InputStream inputStream, String path) throws IOException {
        boolean saved = false;
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            } else {
                File parentFile = file.getParentFile();
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                file.createNewFile();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            copyStream(inputStream, fileOutputStream);
            fileOutputStream.close();
            file.setLastModified(System.currentTimeMillis());
            saved = true;
        } catch (Exception e) {
        }
        return saved;
    }

    public static boolean saveStringToFile(String text, String path) throws IOException {
        // Encodes the text as UTF-8 bytes; a null text throws NullPointerException before any file
        // is touched.
        return saveStreamToFile(new ByteArrayInputStream(text.getBytes("UTF-8")), path);
    }
}
