/*
 * Glide bitmap transformation that centre-crops the source to the requested size, then paints it
 * through a bitmap shader into a pooled ARGB_8888 bitmap, filling only a rounded rectangle. The
 * constructor turns the dp radius into pixels once, using the screen density. Equality, hashing
 * and the disk-cache key use only the dp radius, so instances with the same radius count as one
 * transformation for Glide's caches.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation: crops the picture to the target size (centre crop) and rounds its
 * corners by the given radius in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Identity string that feeds both hashCode and the disk-cache key; changing it makes earlier
     * cached results unreachable.
     */
    private static final String ID = "com.ixbebex.recorder2021.haizhen.hzsmartapp.support.GlideRoundTransform";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private final int radiusDp;
    /**
     * Radius used for drawing; with a density of 3.0 and 8 dp it is 24 px.
     */
    private final float radiusPx;

    public GlideRoundTransform(Context context, int radiusDp) {
        this.radiusDp = radiusDp;
        this.radiusPx = context.getResources().getDisplayMetrics().density * radiusDp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        Bitmap result = pool.get(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        // Marks the pooled bitmap as having alpha, so the corners left outside the rounded
        // rectangle can stay transparent.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(cropped, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        RectF rect = new RectF(0f, 0f, cropped.getWidth(), cropped.getHeight());
        canvas.drawRoundRect(rect, radiusPx, radiusPx, paint);
        // Detaches the canvas from result before the bitmap is handed back to Glide.
        canvas.setBitmap(null);
        // centerCrop can return the input itself when it already fits; only a separate
        // intermediate bitmap goes back to the pool, since toTransform is not this method's to
        // recycle.
        if (cropped != toTransform) {
            pool.put(cropped);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radiusDp == radiusDp;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radiusDp;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        messageDigest.update(ByteBuffer.allocate(4).putInt(radiusDp).array());
    }
}
