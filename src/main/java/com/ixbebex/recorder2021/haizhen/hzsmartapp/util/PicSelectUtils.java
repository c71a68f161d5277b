/*
 * Starts PictureSelector in one of three single-image modes, each ending in forResult with the
 * caller's request code. It also supplies the Glide-backed engine the picker uses to draw its grid
 * cells, folder covers, previews and GIFs. The launchers differ only in entry point (album or
 * camera), whether a camera tile is offered, and whether the result is compressed.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * Opens the picture picker or the camera for one image. The result comes back to the activity's
 * onActivityResult with the given request code; PictureSelector.obtainMultipleResult reads it.
 */
public class PicSelectUtils {

    /**
     * Album only, one compressed image.
     */
    public static void selectPic(Activity activity, int requestCode) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideImageEngine.INSTANCE)
                .selectionMode(PictureConfig.SINGLE)
                .maxSelectNum(1)
                .isSingleDirectReturn(true)
                .isCamera(false)
                .isCompress(true)
                .isAndroidQTransform(true)
                .forResult(requestCode);
    }

    /**
     * Album with a camera tile in front, one uncompressed image (used for OCR shots).
     */
    public static void selectCameraPic(Activity activity, int requestCode) {
        // Compression is off here, unlike in the other two launchers, so the chosen or captured
        // file comes back without the picker's compression step.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideImageEngine.INSTANCE)
                .selectionMode(PictureConfig.SINGLE)
                .maxSelectNum(1)
                .isSingleDirectReturn(true)
                .isCamera(true)
                .isCompress(false)
                .isAndroidQTransform(true)
                .forResult(requestCode);
    }

    /**
     * Camera straight away, one compressed photo.
     */
    public static void openCamera(Activity activity, int requestCode) {
        // Goes straight to the camera, so no selection mode or count is set; the one captured
        // photo is the result.
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideImageEngine.INSTANCE)
                .isCompress(true)
                .isAndroidQTransform(true)
                .forResult(requestCode);
    }

    /**
     * Loads the picker's thumbnails and previews with Glide.
     */
    private static final class GlideImageEngine implements ImageEngine {

        /**
         * One engine instance is shared by all three launchers; it has no fields, so sharing it
         * carries no state between calls or activities.
         */
        static final GlideImageEngine INSTANCE = new GlideImageEngine();

        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        /**
         * Loads into imageView in the same way as the three-argument form.
         */
        @Override
        public void loadImage(Context context, String url, ImageView imageView,
                              SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView,
                              SubsamplingScaleImageView longImageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            // asBitmap makes Glide decode a still bitmap, so an animated image used as a folder
            // cover shows a single frame; centerCrop fills the cover view.
            Glide.with(context).asBitmap().load(url).centerCrop().into(imageView);
        }

        @Override
        public void loadAsGifImage(Context context, String url, ImageView imageView) {
            // asGif makes Glide decode the source as an animated GIF.
            Glide.with(context).asGif().load(url).into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            // centerCrop lets images of any aspect ratio fill the grid cell, and the overflow is
            // cropped.
            Glide.with(context).load(url).centerCrop().into(imageView);
        }
    }
}
