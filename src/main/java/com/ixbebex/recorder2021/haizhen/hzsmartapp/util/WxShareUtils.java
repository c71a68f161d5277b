/*
 * Sends images, videos and web links to WeChat through the WeChat open SDK, and opens a WeChat
 * mini program. Every share method takes the same path: create an IWXAPI for the app id, stop with
 * a toast if WeChat is not installed, wrap the payload in a WXMediaMessage with a 2x2 thumbnail
 * made from the given bitmap, and send a SendMessageToWX.Req tagged by buildTransaction. The
 * ForEveryOne variants send to the Timeline scene, and the others use the shared static
 * mTargetScene. Each share method recycles the caller's bitmap once WeChat is found.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ixbebex.recorder2021.R;

public class WxShareUtils {
    /**
     * Never assigned in this class, so it keeps Java's default of 0, and each share method without
     * the ForEveryOne suffix sends with scene 0.
     */
    private static int mTargetScene;

    public static void sharePictrue(Context context,Bitmap bitmap){
        String appid="YOUR_WECHAT_APP_ID";
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(context, appid);
        //判断是否安装了微信客户端
        if (!api.isWXAppInstalled()) {
            // This return comes before any bitmap work, so when WeChat is missing the caller's
            // bitmap is left unrecycled and still usable.
            Toast.makeText(context, context.getString(R.string.install_non_wx), Toast.LENGTH_LONG).show();
            return;
        }
        //初始化一个 WXImageObject 对象
        WXImageObject imgObj = new WXImageObject(bitmap);
        //用 WXMediaMessage 包装一下
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // The thumbnail is always scaled to 2 by 2 pixels with filtering, whatever the source
        // size, and it has to be made before the next line recycles the source.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 2, 2, true);
        // Recycles the caller's bitmap, so after this method returns that bitmap can no longer be
        // drawn or read and callers must pass one they no longer need.
        bitmap.recycle();
        msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true);
        //构造一个请求
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The tag is "img" followed by the current time in milliseconds (see buildTransaction).
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = mTargetScene;
        //发送给微信终端
        api.sendReq(req);
    }

    /**
     * Same steps as sharePictrue, but the scene is fixed to Timeline instead of taken from
     * mTargetScene.
     */
    public static void sharePictrueForEveryOne(Context context,Bitmap bitmap){
        String appid="YOUR_WECHAT_APP_ID";
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(context, appid);
        //判断是否安装了微信客户端
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, context.getString(R.string.install_non_wx), Toast.LENGTH_LONG).show();
            return;
        }
        //初始化一个 WXImageObject 对象
        WXImageObject imgObj = new WXImageObject(bitmap);
        //用 WXMediaMessage 包装一下
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 2, 2, true);
        bitmap.recycle();
        msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true);
        //构造一个请求
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        //发送给微信终端
        api.sendReq(req);
    }

    /**
     * Builds a request tag by appending System.currentTimeMillis() to type. For "img" at millis
     * 1234 the result is "img1234", and a null type gives just "1234". Two calls with the same
     * type in the same millisecond get equal tags.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type+ System.currentTimeMillis();
    }

    /**
     * Shares a video by URL: only url reaches WeChat, and the bitmap serves only as the thumbnail
     * source before it is recycled. Title and description come from string resources, not from the
     * caller.
     */
    public static void shareVideo(final Context context, final Bitmap bitmap, final String url){
        String appid="YOUR_WECHAT_APP_ID";
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(context, appid);
        //判断是否安装了微信客户端
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, context.getString(R.string.install_non_wx), Toast.LENGTH_LONG).show();
            return;
        }
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = url;

        WXMediaMessage msg = new WXMediaMessage();
        msg.title = context.getString(R.string.share_wx_video_title);
        msg.description = context.getString(R.string.share_wx_video_content);
        msg.mediaObject = video;
        // Same 2x2 thumbnail rule as for pictures, and the thumbnail must be made before the
        // source is recycled.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 2, 2, true);
        bitmap.recycle();
        msg.thumbData = BitmapUtil.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("video");
        req.message = msg;
        req.scene = mTargetScene;
        //发送给微信终端
        api.sendReq(req);
    }

    /**
     * Timeline counterpart of shareVideo. The message fields are built the same way, and only the
     * scene differs.
     */
    public static void shareVideoForEveryOne(final Context context, final Bitmap bitmap, final String url){
        String appid="YOUR_WECHAT_APP_ID";
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(context, appid);
        //判断是否安装了微信客户端
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, context.getString(R.string.install_non_wx), Toast.LENGTH_LONG).show();
            return;
        }
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = url;

        WXMediaMessage msg = new WXMediaMessage();
        msg.title = context.getString(R.string.share_wx_video_title);
        msg.description = context.getString(R.string.share_wx_video_content);
        msg.mediaObject = video;
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 2, 2, true);
        bitmap.recycle();
        msg.thumbData = BitmapUtil.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("video");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        //发送给微信终端
        api.sendReq(req);
    }

    /**
     * Shares a link card whose title and description come from the caller. The bitmap only
     * supplies the 2x2 thumbnail and is recycled afterwards.
     */
    public static void shareUrl(final Context context, final Bitmap bitmap, final String url, final String title, final String description){
        String appid="YOUR_WECHAT_APP_ID";
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(context, appid);
        //判断是否安装了微信客户端
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, context.getString(R.string.install_non_wx), Toast.LENGTH_LONG).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = title;
        msg.description = description;
        msg.mediaObject = webpage;
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 2, 2, true);
        bitmap.recycle();
        msg.thumbData = BitmapUtil.bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = mTargetScene;
        //发送给微信终端
        api.sendReq(req);
    }

    /**
     * Timeline counterpart of shareUrl, with the scene fixed to Timeline.
     */
    public static void shareUrlForEveryOne(final Context context, final Bitmap bitmap, final String url, final String title, final String description){
        String appid="YOUR_WECHAT_APP_ID";
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(context, appid);
        //判断是否安装了微信客户端
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, context.getString(R.string.install_non_wx), Toast.LENGTH_LONG).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpage;
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 2, 2, true);
        bitmap.recycle();
        msg.thumbData = BitmapUtil.bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        //发送给微信终端
        api.sendReq(req);
    }

    /**
     * Asks WeChat to open the mini program whose original id is set below. It builds a
     * WXLaunchMiniProgram request instead of a share message, so it needs no thumbnail or bitmap.
     */
    public static void openWXSmallApp(Context context){
        String appid="YOUR_WECHAT_APP_ID";
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(context, appid);
        WXLaunchMiniProgram.Req req=new WXLaunchMiniProgram.Req();
        req.userName="YOUR_MINI_PROGRAM_ID"; //小程序原始id
        req.miniprogramType= WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; // 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

}
