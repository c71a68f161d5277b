package com.ixbebex.recorder2021.haizhen.hzsmartapp.common;

import android.os.Environment;

import java.io.File;

/**
 * App-wide constants: server addresses, local folders and file-type lists.
 */
public class Config {

    /**
     * The app's backend (scheme, host and port, no trailing slash). Every server address below is
     * built from this one setting.
     */
    public static final String HOST = "http://127.0.0.1:18080";

    /**
     * Base URL of the Retrofit clients (RetrofitUtil, corelink RetrofitFactory, baselib
     * RetrofitClient) and of the static pages in corelink Urls.
     */
    public static final String ApiUrl = HOST;

    /**
     * Root of the absolute REST addresses in Urls and below; paths are appended with a leading "/".
     */
    public static final String API_ROOT = HOST;

    /**
     * Root of the account addresses (login, register, SMS code, password reset) in Urls.
     */
    public static final String ORIGINAL_URL = HOST;

    /**
     * STS service that hands out temporary object-storage credentials (AppService).
     */
    public static final String STS_SERVER_URL = HOST + "/anon/oss/sts.hz";

    /**
     * WeChat's web API for signing in (corelink Urls.WX_LOGIN_*), scheme, host and port; on this
     * machine its stand-in is served beside the backend's.
     */
    public static final String WX_API = HOST;

    /**
     * The in-car box the phone reaches on its Wi-Fi: its address (BoxSocketThread; SocketClientDemo
     * until it reads the Wi-Fi gateway) and the port of BoxSocketThread's line socket.
     */
    public static final String BOX_HOST = "127.0.0.1";
    /**
     * This is the port on BOX_HOST; change both together to reach a different box endpoint.
     */
    public static final int BOX_LINE_PORT = 1211;

    /**
     * MQTT broker of the remote live view (AppMQTTService), scheme tcp, host and port.
     */
    public static final String MQTT_SERVER_URL = "tcp://127.0.0.1:1883";

    /**
     * HTTP proxy (host and port) the object-storage client of AppService reaches its service
     * through; the client's endpoint and buckets stay as AppService names them.
     */
    public static final String OSS_PROXY_HOST = "127.0.0.1";
    /**
     * Paired with OSS_PROXY_HOST; object-storage traffic goes here, not to HOST.
     */
    public static final int OSS_PROXY_PORT = 18431;

    /**
     * ID-card recognition service (AuthUserInfoMode): POST JSON, "APPCODE ..." authorization.
     */
    public static final String OCR_IDCARD_URL = "http://127.0.0.1:18432/rest/160601/ocr/ocr_idcard.json";

    /**
     * Router of the Tmall Genie open platform (TmallIotModel), signed form posts.
     */
    public static final String TMALL_ROUTER_URL = "http://127.0.0.1:18433/router/rest";

    /**
     * 更新用户信息 (POST JSON: id plus the changed fields, e.g. subscribe)
     */
    public static final String UPDATE_USER_INFO = API_ROOT + "/anon/businessuser/save.hz";

    /**
     * 商城收货地址: list (userId[, id]), save (POST JSON), delete (POST JSON)
     */
    public static final String GET_USER_MALL_ADDRESS = API_ROOT + "/anon/useraddress/get_list.hz";
    /**
     * Both take a POST JSON body; the body's "id" decides whether an address is changed or added.
     */
    public static final String EDIT_USER_MALL_ADDRESS = API_ROOT + "/anon/useraddress/save.hz";
    /**
     * The address to delete is named by the "id" in the JSON body, not by a query parameter.
     */
    public static final String DELETE_USER_MALL_ADDRESS = API_ROOT + "/anon/useraddress/delete.hz";

    /**
     * JD box authorization; callers append their query string.
     */
    public static final String BOX_JD_AUTH = API_ROOT + "/anon/jdauth/box_auth.hz";
    /**
     * These share API_ROOT with BOX_JD_AUTH, so changing HOST moves all three JD addresses.
     */
    public static final String GET_JD_AUTH_CODE = API_ROOT + "/anon/jdauth/get_access_token.hz";
    public static final String BOX_CANCEL_JD_AUTH = API_ROOT + "/anon/jdauth/cancel_auth.hz";

    /**
     * 高德盒子绑定 (userKeyid, iotId) / 解绑 (userKeyid, boxImei)
     */
    public static final String BIND_GAODE_BOX = API_ROOT + "/anon/gaodebox/bind.dev";
    /**
     * The box addresses end in ".dev", while the account and shop addresses end in ".hz".
     */
    public static final String UNBIND_GAODE_BOX = API_ROOT + "/anon/gaodebox/unbind.dev";

    /**
     * Boxes bound to a user (userKeyid, isDeleted, bindStatus); same list as
     * anon/carboxuser/get_list.dev of the corelink services.
     */
    public static final String INSURANCE_USER_BOX = API_ROOT + "/anon/carboxuser/get_list.dev";

    /**
     * 卡包优惠券: list (userId, index, size) and use (POST JSON userId, couponId)
     */
    public static final String MY_CARD_BAG_COUPON = API_ROOT + "/anon/coupon/get_list.hz";
    /**
     * This follows API_ROOT like the list address beside it, so both move together.
     */
    public static final String MY_CARD_BAG_COUPON_USE = API_ROOT + "/anon/coupon/use.hz";

    /**
     * 短信验证码 (phone, type); the same service as Urls.SEND_VERFI_CODE
     */
    public static final String MESSAGE_VERIFY_CODE_ADDRESS = ORIGINAL_URL + "/anon/sms/send_code.hz";

    /**
     * 微信公众号关注二维码 (userId)
     */
    public static final String FOCUS_WX_PUBLIC_CODE = API_ROOT + "/anon/wxpublic/get_qrcode.hz";

    /**
     * External storage root, ending with a separator.
     */
    public static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

    /**
     * The app's own folder on external storage, ending with a separator.
     */
    public static final String File_Root = SDCARD_ROOT + "Recorder2021" + File.separator;

    /**
     * Scratch files: thumbnails, compressed images, ID-card photos.
     */
    public static final String File_Cache = File_Root + "cache" + File.separator;

    /**
     * Sub-folders of File_Root (relative names) for bundled videos and music.
     */
    public static final String File_Local = "local" + File.separator;
    /**
     * This is relative like File_Local; join it with File_Root before use, as File_Music does. For
     * example, with "/" as separator, File_Music is "<external root>/Recorder2021/music/".
     */
    public static final String File_Music_File = "music" + File.separator;

    /**
     * Absolute music folder.
     */
    public static final String File_Music = File_Root + File_Music_File;

    /**
     * Pictures the app saves for the user (QR codes, service notices).
     */
    public static final String APP_CACHE = File_Root + "image" + File.separator;

    /**
     * Target file of a camera capture.
     */
    public static final String FILE_TAKE_PHOTO = File_Cache + "take_photo.jpg";

    /**
     * Log files fetched from the dashcam, waiting to be uploaded.
     */
    public static final String PATH_DVR_LOG = File_Root + "dvrlog" + File.separator;

    /**
     * Downloaded dashcam firmware, one sub-folder per model (no trailing separator).
     */
    public static final String VERSION_DOWNLOAD_PATH = File_Root + "version";

    /**
     * Device id of the A50 dashcam for the P2P client.
     */
    public static final String A50_DEVICE_ID = "YOUR_A50_DEVICE_ID";

    /**
     * Count remote live-view openings per day.
     */
    public static final boolean isOpenLimit = true;

    /**
     * File name endings (lower case) taken as images and as videos.
     */
    public static final String[] ImgSuffix = {".jpg", ".jpeg", ".png"};
    /**
     * Entries are lower case and include the dot; an endsWith test misses "a.MP4" unless the name
     * is lower-cased first.
     */
    public static final String[] VideoSuffix = {".mp4", ".mov", ".ts", ".mkv"};
}
