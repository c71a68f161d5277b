package com.ixbebex.recorder2021.corelink.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixbebex.recorder2021.R;

import java.io.File;

/**
 * Picks a picture from the album and crops it with the system cropper. Results come back to the
 * activity's onActivityResult: request code 2 for the album, 3 for the crop.
 */
public class PhotoUtil {

    /**
     * Callers' onActivityResult must compare against these same values: 2 for the album and 3 for
     * the crop.
     */
    private static final int REQUEST_CODE_ALBUM = 2;
    private static final int REQUEST_CODE_CROP = 3;

    /**
     * A new file path in the app's cache folder for a cropped picture; "" when no folder is
     * available.
     */
    public static String getPath(Context context) {
        // External cache first; the internal cache is used when external storage is unavailable.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // A folder that cannot be created gives "", so callers must check before building a uri
        // from it.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return "";
        }
        // The millisecond timestamp gives each call a new name, so an earlier crop is not
        // overwritten. Two calls in the same millisecond get the same path.
        return new File(dir, "avatar_" + System.currentTimeMillis() + ".png").getAbsolutePath();
    }

    /**
     * Opens the album; the chosen picture's uri is the result's data.
     */
    public static void selectPictureFromAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // Shows a toast instead of starting when no app can handle the pick.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            ToastUtil.toast(R.string.no_album_app);
            return;
        }
        activity.startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    /**
     * Crops uri to outputX x outputY (same aspect ratio) and writes the PNG to outputUri.
     */
    public static void startPhotoZoom(Activity activity, Uri uri, int outputX, int outputY, Uri outputUri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Lets the cropper read uri and write outputUri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // The aspect ratio is the output size itself: 300 x 300 gives 1:1, and 400 x 300 gives
        // 4:3.
        intent.putExtra("aspectX", outputX);
        intent.putExtra("aspectY", outputY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // The cropped picture is written to outputUri; no bitmap comes back in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            ToastUtil.toast(R.string.no_crop_app);
            return;
        }
        activity.startActivityForResult(intent, REQUEST_CODE_CROP);
    }
}
