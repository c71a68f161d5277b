package com.ixbebex.recorder2021.corelink.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide image loading used by the screens: network and local images, round avatars and video
 * frames. Loads for an activity that is already destroyed are skipped (Glide refuses them).
 */
public class GlideHelper {

    /**
     * Border width of round avatars, in dp.
     */
    private static final float CIRCLE_BORDER_DP = 2f;

    /**
     * Network image, centre-cropped (list thumbnails).
     */
    public static void loadUrlImg(Context context, String url, ImageView imageView) {
        loadUrlImg(context, url, false, imageView);
    }

    /**
     * Network image; fitCenter shows the whole picture instead of cropping it to the view.
     */
    public static void loadUrlImg(Context context, String url, boolean fitCenter, ImageView imageView) {
        // Picks one of the two shared static option sets.
        RequestOptions options = fitCenter ? RequestOptions.fitCenterTransform() : RequestOptions.centerCropTransform();
        loadUrlImg(context, url, options, imageView);
    }

    public static void loadUrlImg(Context context, String url, RequestOptions options, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        // Glide.with ties the request to the context's lifecycle.
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Round network image (avatar); placeholder while loading, error when the url is empty or fails.
     */
    public static void loadCircleImg(Context context, String url, int placeholderId, int errorId, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        RequestOptions options = RequestOptions.circleCropTransform()
                .placeholder(placeholderId)
                .error(errorId);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Round local image, with a ring of borderColor around it when showBorder is set.
     */
    public static void loadCircleFile(Context context, File file, int placeholderId, int errorId, int borderColor,
                                      boolean showBorder, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        RequestOptions options = showBorder
                ? RequestOptions.bitmapTransform(new CircleBorderTransformation(borderColor, DpPxUtils.dip2px(CIRCLE_BORDER_DP)))
                : RequestOptions.circleCropTransform();
        // Keeps the returned options, which may be a copy of the shared static ones.
        options = options.placeholder(placeholderId).error(errorId);
        Glide.with(context).load(file).apply(options).into(imageView);
    }

    /**
     * Local image, centre-cropped.
     */
    public static void loadFile(Context context, File file, ImageView imageView) {
        loadFile(context, file, RequestOptions.centerCropTransform(), imageView);
    }

    public static void loadFile(Context context, File file, RequestOptions options, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).load(file).apply(options).into(imageView);
    }

    /**
     * Options that decode the video frame nearest to the given second as the picture, centre-cropped
     * (callers may chain another transformation).
     */
    public static RequestOptions loadVideoScreenshotRequestOptions(Context context, long second) {
        // frameOf takes microseconds, so 3 s becomes 3,000,000. OPTION_CLOSEST decodes the exact
        // nearest frame, not the nearest key frame.
        return RequestOptions.frameOf(second * 1000 * 1000)
                .set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST)
                .centerCrop();
    }

    private static boolean canLoad(Context context) {
        // A null context skips the load.
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            // Loads for a non-activity context, such as the application, always go ahead.
            return !((Activity) context).isDestroyed();
        }
        return true;
    }

    /**
     * Circle crop plus a ring drawn along the edge.
     */
    private static final class CircleBorderTransformation extends BitmapTransformation {
        /**
         * Feeds hashCode and the disk cache key. Changing it changes every key, so earlier cached
         * results are not found.
         */
        private static final String ID = "com.ixbebex.recorder2021.corelink.utils.GlideHelper.CircleBorderTransformation";

        private final int borderColor;
        private final int borderWidth;

        CircleBorderTransformation(int borderColor, int borderWidth) {
            this.borderColor = borderColor;
            this.borderWidth = borderWidth;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // The result is sized outWidth x outHeight and may come from the pool.
            Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderColor);
            paint.setStrokeWidth(borderWidth);
            // The stroke is centred on the path, so drawing at radius minus half the width keeps
            // the whole ring inside the bitmap. For example, a 100 px bitmap with a 6 px border
            // gives radius 50 and a circle at 47, so the ring spans 44 to 50.
            float radius = Math.min(circle.getWidth(), circle.getHeight()) / 2f;
            Canvas canvas = new Canvas(circle);
            canvas.drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f, radius - borderWidth / 2f, paint);
            // Unbinds the canvas from the bitmap before returning it.
            canvas.setBitmap(null);
            return circle;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof CircleBorderTransformation)) {
                return false;
            }
            CircleBorderTransformation other = (CircleBorderTransformation) o;
            // Must compare the same fields that hashCode and updateDiskCacheKey use, since Glide
            // builds its memory and disk cache keys from them.
            return borderColor == other.borderColor && borderWidth == other.borderWidth;
        }

        @Override
        public int hashCode() {
            return ID.hashCode() * 31 * 31 + borderColor * 31 + borderWidth;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
            // Eight bytes hold the two ints.
            messageDigest.update(ByteBuffer.allocate(8).putInt(borderColor).putInt(borderWidth).array());
        }
    }
}
