package com.ixmenix.baselib.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide wrapper for loading images into ImageViews.
 */
public class ImageLoader {

    /**
     * Loads url, showing placeholderRes while loading and when the load fails or url is empty.
     */
    public static void load(Context context, String url, ImageView imageView, int placeholderRes) {
        // fallback is shown for a null url, error for a failed load.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .fallback(placeholderRes);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Loads any model Glide accepts (url, Uri, File, resource id ...), using the view's context.
     */
    public static void load(Object model, ImageView imageView) {
        // Glide.with(view) ties the request to the lifecycle of the view's fragment or activity,
        // so the request stops with it.
        Glide.with(imageView).load(model).into(imageView);
    }

    /**
     * Center-crops the image and rounds its corners by radius dp.
     */
    public static void loadRoundedCircleDefault(Context context, String url, ImageView imageView, int radius) {
        // At least 1px, because RoundedCorners rejects a radius of 0 or less: radius 0 would
        // otherwise throw.
        int radiusPx = Math.max(1, DensityUtil.dip2px(context, radius));
        // CenterCrop runs first, so the corners are rounded on the cropped bitmap that fills the
        // view.
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radiusPx));
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
