/*
 * Wraps Glide image loading behind one lazily created shared instance. Each loader builds a fresh
 * Glide request from the given Context and does nothing when that Context is null. The overloads
 * differ in crop (center or circle), placeholder, error image, size override and caching. Rounded
 * loading uses GlideRoundTransform objects that initTransform creates and the getTransform
 * accessors return, so initTransform must run before those getters return anything but null.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.GlideRoundTransform;

import java.io.File;

public class XGlideUtil {
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static XGlideUtil instance;
    /**
     * This and the three fields below stay null until initTransform runs.
     */
    private GlideRoundTransform mTransform1=null;
    private GlideRoundTransform mTransform2=null;
    private GlideRoundTransform mTransform3=null;
    private GlideRoundTransform mTransform4=null;

    private XGlideUtil() {

    }

    /**
     * The first call constructs the instance, and later calls return the same object.
     */
    public static XGlideUtil getInstance(){
        if(instance==null){
            instance=new XGlideUtil();
        }
        return instance;
    }

    /**
     * Full variant: center crop, placeholder while loading, error image if the load fails, and
     * DiskCacheStrategy.ALL so both the source data and the transformed result are kept on disk.
     */
    public void loadImage(Context context, ImageView imageView, String url,int holder_drawable_id,int error_drawable_id){
        if(context!=null){
            Glide.with(context)
                    .load(url)
                    .placeholder(holder_drawable_id)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(error_drawable_id).into(imageView);
        }
    }

    /**
     * Same as the full variant but with no error image.
     */
    public void loadImage(Context context, ImageView imageView, String url,int holder_drawable_id){
        if(context!=null){
            Glide.with(context)
                    .load(url)
                    .placeholder(holder_drawable_id)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }

    /**
     * Plain center-cropped load with neither placeholder nor error image.
     */
    public void loadImage(Context context, ImageView imageView, String url){
        if(context!=null){
            Glide.with(context)
                    .load(url)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }

    /**
     * Circle-cropped load with a placeholder, cached on disk under ALL.
     */
    public void loadImageWithCircle(Context context, ImageView imageView, String url,int holder_drawable_id){
        if(context!=null){
            Glide.with(context)
                    .load(url)
                    .circleCrop()
                    .placeholder(holder_drawable_id)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail().into(imageView);
        }
    }

    /**
     * Same as the previous overload, but override asks Glide for a thumb_x by thumb_y target size;
     * for example 100 and 100 request a 100x100 image before the circle crop.
     */
    public void loadImageWithCircle(Context context, ImageView imageView, String url,int holder_drawable_id,int thumb_x,int thumb_y){
        if(context!=null){
            Glide.with(context)
                    .load(url)
                    .override(thumb_x,thumb_y)
                    .circleCrop()
                    .placeholder(holder_drawable_id)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail().into(imageView);
        }
    }

    /**
     * Circle-cropped load that also applies the caller's transformation.
     */
    public void loadImageWithCircleBorder(Context context, ImageView imageView, String url,int holder_drawable_id,Transformation<Bitmap> transformation){
        if(context!=null){
            Glide.with(context)
                    .load(url)
                    .circleCrop()
                    .placeholder(holder_drawable_id)
                    .transform(transformation)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail().into(imageView);
        }
    }

    /**
     * Loads a drawable resource circle-cropped while skipping the memory cache. Disk caching is
     * left at Glide's default.
     */
    public void loadFixImageWithCircleNoCache(Context context, ImageView imageView, int resId){
        if(context!=null){
            Glide.with(context)
                    .load(resId)
                    .circleCrop()
                    .skipMemoryCache(true)
                    .thumbnail().into(imageView);
        }
    }

    /**
     * Skips both the memory and the disk cache, so the file is decoded afresh on every call and
     * new content written to the same path is picked up.
     */
    public void loadImageWithNoCache(Context context, ImageView imageView, File file){
        if(context!=null){
            Glide.with(context)
                    .load(file)
                    .circleCrop()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView);
        }
    }

    /**
     * Loads url as a Bitmap into the caller's target and returns that target so it can later be
     * passed to clearTarget. Returns null and starts nothing when context or target is null.
     */
    public Target<Bitmap> loadImageWithSave(Context context,String url,CustomTarget<Bitmap> simpleTarget){
        if(context!=null&&simpleTarget!=null) {
            return Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .into(simpleTarget);
        }
        return null;
    }

    /**
     * Cancels any request bound to the target and releases its resources. Does nothing when either
     * argument is null.
     */
    public void clearTarget(Context context,Target<Bitmap> simpleTarget){
        if(context!=null&&simpleTarget!=null){
            Glide.with(context).clear(simpleTarget);
        }
    }

    /**
     * Resource-id counterpart of the File overload, skipping both caches in the same way.
     */
    public void loadImageWithNoCache(Context context, ImageView imageView, int resId){
        if(context!=null){
            Glide.with(context)
                    .load(resId)
                    .circleCrop()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView);
        }
    }

    /**
     * With a transform, the placeholder resource is itself loaded as a thumbnail request through
     * the same transform, so it shows with the same rounded shape until url arrives. Without a
     * transform, the placeholder is shown as is and no crop or rounding is applied.
     */
    public void loadImage(Context context, ImageView imageView, String url,int holder_drawable_id,GlideRoundTransform glideRoundTransform){
        if(context!=null){
            if(glideRoundTransform!=null) {
                RequestBuilder<Drawable> h_builder =
                        Glide.with(context)
                                .load(holder_drawable_id)
                                .apply(new RequestOptions().centerCrop()
                                        .transform(glideRoundTransform));
                RequestBuilder<Drawable> builder = Glide.with(context)
                        .load(url)
                        .apply(RequestOptions.bitmapTransform(glideRoundTransform))
                        .thumbnail(h_builder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                builder.into(imageView);
            }else{
                Glide.with(context)
                        .load(url)
                        .placeholder(holder_drawable_id)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            }
        }
    }

    /**
     * Loads the resource id itself as the displayed image, passed through the rounded transform
     * when one is given.
     */
    public void loadImageWithNoCache(Context context, ImageView imageView,int holder_drawable_id,GlideRoundTransform glideRoundTransform){
        if(context!=null){
            if(glideRoundTransform!=null) {
                Glide.with(context)
                        .load(holder_drawable_id)
                        .apply(RequestOptions.bitmapTransform(glideRoundTransform))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            }else{
                Glide.with(context)
                        .load(holder_drawable_id)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            }
        }
    }

    /**
     * Builds the four shared transforms with the values 10, 8, 15 and 6 given to
     * GlideRoundTransform. Calling it again replaces them with new instances built from the new
     * context.
     */
    public void initTransform(Context context){
        mTransform1=new GlideRoundTransform(context,10);
        mTransform2=new GlideRoundTransform(context,8);
        mTransform3=new GlideRoundTransform(context,15);
        mTransform4=new GlideRoundTransform(context,6);
    }

    public GlideRoundTransform getTransform1() {
        return mTransform1;
    }

    public GlideRoundTransform getTransform2() {
        return mTransform2;
    }

    public GlideRoundTransform getTransform3() {
        return mTransform3;
    }

    public GlideRoundTransform getTransform4() {
        return mTransform4;
    }

    /**
     * Restarts the requests that pause stopped on the request manager for this Context.
     */
    public void resume(Context context){
        Glide.with(context).resumeRequests();
    }

    /**
     * Holds in-flight and pending requests of the request manager for this Context until resume is
     * called.
     */
    public void pause(Context context){
        Glide.with(context).pauseRequests();
    }

}
