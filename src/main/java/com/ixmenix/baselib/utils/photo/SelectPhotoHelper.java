/*
 * Runs a pick-or-capture, then crop, flow for images through other activities and hands the
 * cropped file's path to a callback. startPick or takePhoto stores the listener and launches a
 * gallery or camera activity. The host activity must forward its onActivityResult here; this class
 * then launches the crop activity and, once crop returns OK, reports cropFile's path. All state
 * lives in static fields, so only one flow can run at a time, and a new start overwrites the
 * previous listener and files.
 */
package com.ixmenix.baselib.utils.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.ixmenix.baselib.utils.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SelectPhotoHelper {
    /**
     * 每次唤起，请递增，不要重复
     */
    public static final int REQUEST_CODE_CHOOSE = 101;

    private static final int REQUEST_PHOTO_PICK = REQUEST_CODE_CHOOSE + 1;
    private static final int REQUEST_TAKE_PHOTO = REQUEST_CODE_CHOOSE + 2;
    private static final int PHOTO_CUT = REQUEST_CODE_CHOOSE + 3;
    /**
     * State shared across the steps: fileUri and tempFile are the camera output, cropFile is the
     * crop output, and mResultListener is the latest caller's callback.
     */
    private static Uri fileUri;
    private static File tempFile;
    private static File cropFile;
    private static ImageResultListener mResultListener;

    public static void startPick(Activity activity, ImageResultListener listener) {
        SelectPhotoHelper.mResultListener = listener;
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_PHOTO_PICK);
    }

    public static void takePhoto(Activity activity, ImageResultListener listener) {
        SelectPhotoHelper.mResultListener = listener;
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 设置图片名称，用于后续裁剪等操作
        tempFile = createImageFile();
        //照片输出到路径，并且结合provider
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and above a FileProvider content URI is passed with read and write grants,
            // because file URIs cannot be handed to other apps there. The authority must match a
            // provider declared in the manifest.
            takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            takePhotoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            fileUri = FileProvider.getUriForFile(activity, "com.ixbebex.recorder2021.provider", tempFile);
        } else {
            fileUri = Uri.fromFile(tempFile);
        }
        // The camera writes the full image to fileUri, and onActivityResult later reuses that URI
        // instead of reading the returned Intent.
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        activity.startActivityForResult(takePhotoIntent, REQUEST_TAKE_PHOTO);
    }

    private static File createImageFile() {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        // Names have one-second resolution, so two files created in the same second share a path.
        String imageFileName = timeStamp + ".jpg";
        return new File(FileUtils.getAppStorageFile(FileUtils.StorageEnum.APP_IN_PACKAGE, FileUtils.FileEnum.PICTURES), imageFileName);
    }

    /**
     * Must be called from the host activity's onActivityResult for every request. tempFile is
     * deleted on any return from crop, OK or cancelled, before the result code is checked, so the
     * raw capture is removed once crop comes back.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == PHOTO_CUT) {
            if (null != tempFile) {
                tempFile.delete();
            }
        }
        // A cancelled or failed step ends the flow and the listener is not called.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PHOTO_PICK:
                // The gallery returns the chosen image's URI in the result Intent, so a null
                // Intent ends the flow here.
                if (data == null) {
                    return;
                }
                startPhotoZoom(data.getData(), activity);
                break;
            case REQUEST_TAKE_PHOTO:
                // The camera result Intent is not used, because the URI saved in takePhoto already
                // points to the written file.
                if (null != fileUri) {
                    startPhotoZoom(fileUri, activity);
                }
                break;
            case PHOTO_CUT:
                // Only the path of the crop output file is reported; the crop activity wrote to it
                // through EXTRA_OUTPUT.
                if (null != cropFile) {
                    final String filePath = cropFile.getPath();
                    if (mResultListener != null) {
                        mResultListener.getResult(filePath);
                    }
                }
        }
    }

    /**
     * 裁剪图片方法实现
     */
    private static void startPhotoZoom(Uri uri, Activity activity) {
        // This is an implicit Intent with a custom action and extras, so how they are honoured
        // depends on the crop app installed on the device.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.putExtra("crop", true);
        // aspectX aspectY 是宽高的比例
        if (Build.MANUFACTURER.equals("HUAWEI")) {
            // Huawei devices get a separate aspect pair; every other manufacturer crops to a 1:1
            // square.
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }

        // Requests an 800 by 800 pixel output, written to a file instead of being returned as a
        // bitmap in the Intent.
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 800);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", false);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true); //是否是黑边
        // From API 24 the incoming URI is passed as is, with grant flags. Below that,
        // GetImagePath.getPath resolves it to a file path that is sent as a file URI, and the
        // original URI is used when that call returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(uri, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            String path = GetImagePath.getPath(activity, uri);
            if (path != null) {
                File file = new File(path);
                Uri url = Uri.fromFile(file);
                intent.setDataAndType(url, "image/*");
            } else {
                intent.setDataAndType(uri, "image/*");
            }
        }
        // Each crop gets a fresh output file, and its path is what the listener receives.
        cropFile = createImageFile();
        Uri cropUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cropUri = FileProvider.getUriForFile(activity, "com.ixbebex.recorder2021.provider", cropFile);
        } else {
            cropUri = Uri.fromFile(cropFile);
        }
        // Grants read and write on both the source URI and the output URI to every activity that
        // can handle the crop Intent. The Intent's own grant flags cover its data URI, but not the
        // output extra.
        grantPermissions(activity, intent, uri);
        grantPermissions(activity, intent, cropUri);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);

        activity.startActivityForResult(intent, PHOTO_CUT);
    }

    /**
     * 授权
     */
    private static void grantPermissions(Context context, Intent intent, Uri uri) {
        // Queries matching activities with the same crop Intent; if none match, no grant is made.
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }


}
