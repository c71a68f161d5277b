/*
 * Loads images for XPopup's image viewer through Glide and fetches them as files. loadImage first
 * decodes into a custom target; a bitmap of 10 MB or more is reloaded at a smaller size straight
 * into the ImageView, and any other result is set as it is. getImageFile blocks until Glide's
 * download finishes. Both image loads use the options from buildOptions.
 */
package com.ixmenix.baselib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;

public class XpopImageLoader implements XPopupImageLoader {


    @Override
    public void loadImage(int position, Object url, ImageView imageView) {
        //图片超过10MB时按比例缩小后重新加载
        Glide.with(imageView)
                .load(url)
                .apply(buildOptions())
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if (resource != null) {
                            // Only bitmaps are measured; any other drawable goes to the view
                            // unchanged.
                            if (resource instanceof BitmapDrawable) {
                                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                int bmpSize = bitmap.getByteCount();
                                // Integer division counts whole 10 MB blocks in the bitmap.
                                // Example: 4000 x 3000 ARGB_8888 is 48,000,000 bytes, factor 4, so
                                // the reload asks for 1000 x 750, about 3 MB; below 10 MB the
                                // factor is 0 and the first result is used.
                                int sampleFactor = bmpSize / (10 * 1024 * 1024);
                                if (sampleFactor >= 1) {
                                    int targetWidth = resource.getIntrinsicWidth() / sampleFactor;
                                    int targetHeight = resource.getIntrinsicHeight() / sampleFactor;
                                    // This request loads into the ImageView itself, so its result
                                    // does not come back through this target.
                                    Glide.with(imageView)
                                            .load(url)
                                            .apply(buildOptions().override(targetWidth, targetHeight))
                                            .into(imageView);
                                    return;
                                }
                            }
                        }

                        imageView.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    @Nullable
    @Override
    public File getImageFile(@NonNull Context context, @NonNull Object uri) {
        try {
            // submit().get() blocks the calling thread until the download completes; any failure
            // is printed and null is returned.
            return Glide.with(context).downloadOnly().load(uri).submit().get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private RequestOptions buildOptions() {
        // A new instance per call, so the override added in loadImage does not change the options
        // of other requests.
        return new RequestOptions().dontAnimate()
                .dontTransform()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

    }
}
