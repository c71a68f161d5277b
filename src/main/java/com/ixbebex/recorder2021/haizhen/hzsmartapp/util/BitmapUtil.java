/*
 * Converts images and videos into other forms. It can grab a frame from a video with a reused
 * MediaMetadataRetriever, encode a Bitmap as PNG bytes, or turn an image file into Base64 JPEG
 * text whose quality drops as the file gets larger. The singleton holds the retriever, so all
 * getVideoBimap calls share one retriever; the two static methods need no instance. img2Base64
 * also writes its JPEG bytes to one fixed file under Config.File_Cache and overwrites it on each
 * call.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.util.Base64;
import android.util.Log;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 处理Bitmap工具类
 */
public class BitmapUtil {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static BitmapUtil instance;
    String                    Tag   = this.getClass().getSimpleName();
    /**
     * Created on the first getVideoBimap call and reused afterwards; each call points it at a new
     * data source.
     */
    private MediaMetadataRetriever media = null;

    private BitmapUtil() {
    }

    public static BitmapUtil getInstance() {
        if (instance == null)
            instance = new BitmapUtil();
        return instance;
    }

    public Bitmap getVideoBimap(String path) {
        if (media == null)
            media = new MediaMetadataRetriever();
        LogUtil.E(Tag, path);
        try {
            media.setDataSource(path);
            // With no time given, the retriever picks the frame itself. A bad path or an
            // unreadable file is logged and gives null.
            return media.getFrameAtTime();
        } catch (Exception e) {
            LogUtil.E(Tag, e.getMessage());
            return null;
        }
    }

    //Bitmap到btyes[]
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens only after compress has read the pixels; when needRecycle is true, the
        // caller must not use bmp afterwards.
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String img2Base64(String Bitmappath) {
        Bitmap bitmap = null;
        // A null or empty path, or a file BitmapFactory cannot decode, leaves bitmap null and the
        // method returns null.
        if (Bitmappath != null && Bitmappath.length() > 0) {
            bitmap = BitmapFactory.decodeFile(Bitmappath);
        }
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = null;
        String                base64String;
        try {
            baos = new ByteArrayOutputStream();
            int num = 100;
            File tempFile = new File(Bitmappath);
            if (tempFile.exists() && tempFile.length() > 0) {
                Log.e("huwei", "" + tempFile.length());
                // Quality is 160 MiB divided by the file length, clamped to 1..100. A 2 MiB file
                // gives 167772160/2097152 = 80. Files up to about 1.6 MiB stay at 100, and files
                // over 160 MiB fall to 1.
                num = (int) (1024 * 1024 * 160d / tempFile.length());
                Log.e("huwei", tempFile.length() + "  num=" + num);
                if (num > 100) {
                    num = 100;
                } else if (num < 1) {
                    num = 1;
                }
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, num, baos);
            baos.flush();
            baos.close();
            byte[] bitmapBytes = baos.toByteArray();
            // Base64.DEFAULT wraps the output with line breaks, so the string is not a single
            // line.
            base64String = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);

            //将测试转换为流字节后得到bitmapBytes，这里保存一下
            File directory = new File(Config.File_Cache);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            // The file name is fixed, so each call replaces the previous image.
            File fileImage = new File(Config.File_Cache + "userid.jpg");
            FileOutputStream skImgStream = new FileOutputStream(fileImage);
            skImgStream.write(bitmapBytes, 0, bitmapBytes.length);
            skImgStream.close();
        } catch (Exception e) {
            // Any failure, including failing to write the cache file, returns null even when the
            // Base64 text was already built.
            return null;
        } finally {
            // Closing a ByteArrayOutputStream a second time has no effect, so this repeat after
            // the try block does no harm.
            try {
                baos.flush();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return base64String;
    }
}
