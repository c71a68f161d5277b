/*
 * Builds the two parts of a multipart upload: the file itself and its target path as plain text.
 * Both parts are returned together as a Pair.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.util;

import android.util.Pair;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 上传文件工具类
 *
 */
public class UpLoadFileUtils {
    public static Pair<MultipartBody.Part, RequestBody> getUploadParams(File file, String filePath) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = null;
        try {
            // The form field is "file". The file name is URL-encoded, so spaces become "+". If
            // encoding fails, the first element of the Pair stays null.
            body = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName(), "UTF-8"), requestFile);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Carries filePath as a text/plain body for a separate form field.
        RequestBody key_path = RequestBody.create(MediaType.parse("text/plain"), filePath);
       return Pair.create(body,key_path);
    }
}
