/*
 * Converts between timestamp strings in seconds and formatted dates, and works out where a
 * downloaded camera file is stored locally. The time helpers build a new SimpleDateFormat on each
 * call with the default locale and time zone. They swallow parse errors and return an empty string
 * or null instead. initDownloadFile picks a subfolder from the list type, creates it if needed and
 * returns the target File.
 */
package com.ixbebex.recorder2021.corelink.utils.net;

import android.content.Context;
import android.text.TextUtils;

import com.ixbebex.recorder2021.corelink.entity.FileNode;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 数据解析工具
 */
public class DataParseUtil {

    public DataParseUtil() {

    }

    /**
     * 通过时间戳转换为日期
     *
     * @param timestamp 时间戳
     * @return 日期
     */
    public static String formatTimeStamp(String timestamp, String pattern) {
        try {
            if (TextUtils.isEmpty(timestamp)) {
                return "";
            }
            // The input is in seconds, so it is multiplied by 1000: "1569555889" becomes
            // 1569555889000 ms. Non-numeric input or a bad pattern lands in the catch and gives an
            // empty string.
            Date date = new Date(Long.parseLong(timestamp) * 1000);
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            return sdf.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    public static String parseToTimeStamp(String date, String pattern) {

        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String timeStamp = "";
        try {
            Date d2 = sdf.parse(date);
            long ts = d2.getTime();
            // Milliseconds are divided by 1000 and truncated to whole seconds; a parse failure
            // leaves the empty string.
            timeStamp = String.valueOf(ts / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

    public static Date parseToDate(String date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date orderDate = null;
        try {
            orderDate = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Null when the text does not match the pattern.
        return orderDate;
    }

    public static File initDownloadFile(Context context, String listType, FileNode fileNode) {
        String path = "loop";
        // Keeps only the part after the last slash; a name with no slash is used whole, because
        // lastIndexOf returns -1 and the substring starts at 0.
        String fileName = fileNode.mName.substring(fileNode.mName.lastIndexOf("/") + 1);
        // LIST_TYPE_SPORT and LIST_TYPE_SHARE map to the sport folder, LIST_TYPE_LOCK to lock, and
        // any other type to loop.
        if (listType.equals("LIST_TYPE_SPORT")) {
            path = "sport";
        } else if (listType.equals("LIST_TYPE_LOCK")) {
            path = "lock";
        }
        if (listType.equals("LIST_TYPE_SHARE")) {
            path = "sport";
        }
        File file = new File(DeviceTools.getAppDirectory(context) + File.separator + path, fileName);
        // mkdirs creates any missing parent folders; the file itself is not created here.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }
}
