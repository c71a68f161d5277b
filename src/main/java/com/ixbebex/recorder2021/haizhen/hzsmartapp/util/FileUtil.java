/*
 * Maps file paths to a MIME type or a Type.FileType by their extension, and builds date-based
 * folder paths for uploads. The extension checks ignore case, go through one fixed suffix list in
 * order, and stop at the first suffix that matches. Both path builders share one lazily created
 * "yyyy-MM-dd" formatter, which uses the device's default locale and time zone.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.util;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文件工具类
 */
public class FileUtil {
    private static FileUtil instance;

    private FileUtil() {
    }

    public static FileUtil getInstance() {
        if (instance == null)
            instance = new FileUtil();
        return instance;
    }

    /**
     * 判断输入图片文件后缀类型
     */
    public String getFileAccept(String path) {
        // Only jpeg, jpg, png, mp4 and mkv have MIME types here. A path ending in ".ts" or ".mov"
        // matches its suffix but returns nothing, so it falls through to "". A null path throws
        // NullPointerException at toLowerCase.
        String[] formates = new String[]{".jpeg", ".jpg", ".png", ".mp4", ".ts", ".mov", ".mkv"};
        for (String fmt : formates) {
            if (path.toLowerCase().endsWith(fmt.toLowerCase()))
                if (fmt.equalsIgnoreCase(".jpeg"))
                    return "image/jpeg";
                else if (fmt.equalsIgnoreCase(".jpg"))
                    return "image/jpeg";
                else if (fmt.equalsIgnoreCase(".png"))
                    return "image/png";
                else if (fmt.equalsIgnoreCase(".mp4"))
                    return "video/mp4";
                else if (fmt.equalsIgnoreCase(".mkv"))
                    return "video/mkv";
        }
        return "";
    }

    ///文件类型
    public Type.FileType getFileType(String inputpath) {
        // All seven suffixes are mapped: jpeg, jpg and png give Img, and mp4, ts, mov and mkv give
        // Video. Any other ending gives Unknow, and a null path throws NullPointerException.
        String[] formates = new String[]{".jpeg", ".jpg", ".png", ".mp4", ".ts", ".mov", ".mkv"};
        for (String fmt : formates) {
            if (inputpath.toLowerCase().endsWith(fmt.toLowerCase()))
                if (fmt.equalsIgnoreCase(".jpeg"))
                    return Type.FileType.Img;
                else if (fmt.equalsIgnoreCase(".jpg"))
                    return Type.FileType.Img;
                else if (fmt.equalsIgnoreCase(".png"))
                    return Type.FileType.Img;
                else if (fmt.equalsIgnoreCase(".mp4"))
                    return Type.FileType.Video;
                else if (fmt.equalsIgnoreCase(".ts"))
                    return Type.FileType.Video;
                else if (fmt.equalsIgnoreCase(".mov"))
                    return Type.FileType.Video;
                else if (fmt.equalsIgnoreCase(".mkv"))
                    return Type.FileType.Video;
        }
        return Type.FileType.Unknow;
    }

    /**
     * Created on the first call to either path method and reused by both.
     */
    private static SimpleDateFormat format;

    public static String getOssDvrLogPath() {
        if (format == null) {
            format = new SimpleDateFormat("yyyy-MM-dd");
        }
        Date currentTime = new Date();
        String strTime = format.format(currentTime);
        // Returns the current date in yyyy-MM-dd form followed by the platform file separator,
        // which is "/" on Android.
        return strTime + File.separator;
    }

    public static String getOssUploadImgPath() {
        if (format == null) {
            format = new SimpleDateFormat("yyyy-MM-dd");
        }
        Date currentTime = new Date();
        String strTime = format.format(currentTime);
        // Returns the same date folder under an "AppImage" prefix, in the form
        // AppImage/yyyy-MM-dd/.
        return "AppImage" + File.separator + strTime + File.separator;
    }
}
