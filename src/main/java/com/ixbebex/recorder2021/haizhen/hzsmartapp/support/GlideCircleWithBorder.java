/*
 * Crops the centered square of the source, draws it through a BitmapShader as a filled circle on a
 * pooled ARGB_8888 bitmap, and strokes the ring just inside the circle's edge. equals, hashCode
 * and the disk cache key all depend on the border width and color, so Glide reuses cached results
 * only for transformations with the same settings.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation: the image cut to a circle with a ring of borderWidth dp in borderColor
 * around it (e.g. a white ring round an avatar).
 */
public class GlideCircleWithBorder extends BitmapTransformation {

    private static final String ID = "com.ixbebex.recorder2021.haizhen.hzsmartapp.support.GlideCircleWithBorder";

    private final float borderWidth;
    private final int borderColor;
    private final Paint borderPaint;

    public GlideCircleWithBorder(Context context, int borderWidth, int borderColor) {
        // The width is given in dp and turned into pixels with the screen density: for example, 2
        // dp at density 3 gives 6 px.
        this.borderWidth = borderWidth * context.getResources().getDisplayMetrics().density;
        this.borderColor = borderColor;
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(this.borderWidth);
        borderPaint.setColor(borderColor);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        // The offsets center the square: a 300x200 image gives size 200, x 50 and y 0.
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        Bitmap square = Bitmap.createBitmap(toTransform, x, y, size, size);
        // The output takes the square's size, not outWidth and outHeight, and it keeps alpha so
        // that the corners outside the circle stay transparent.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        if (borderWidth > 0) {
            // A stroke is centered on its path, so taking half the width off the radius keeps the
            // whole ring inside the bitmap: size 200 and width 6 give radius 97, so the ring spans
            // 94 to 100.
            canvas.drawCircle(radius, radius, radius - borderWidth / 2f, borderPaint);
        }
        // createBitmap can return the source itself when the crop covers all of it, and that
        // bitmap must not be recycled here.
        if (square != toTransform) {
            square.recycle();
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideCircleWithBorder)) {
            return false;
        }
        GlideCircleWithBorder other = (GlideCircleWithBorder) o;
        return other.borderWidth == borderWidth && other.borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.floatToIntBits(borderWidth) * 17 + borderColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + borderWidth + "_" + borderColor).getBytes(StandardCharsets.UTF_8));
    }
}
