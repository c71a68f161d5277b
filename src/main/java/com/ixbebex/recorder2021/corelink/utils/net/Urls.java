/*
 * Holds the app's network addresses as string constants and has no logic. Relative API paths under
 * anon/ sit next to full page URLs, which are built by appending static page paths to
 * Config.ApiUrl, and WeChat OAuth URLs, which are built on Config.WX_API. The nested MediaType
 * class holds parsed OkHttp content types. Several older paths are marked @Deprecated beside an
 * anon/AppUser or NEW_ variant.
 */
package com.ixbebex.recorder2021.corelink.utils.net;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;

public class Urls {
    
    /**
     * Alias of Config.ApiUrl; the page URLs below concatenate Config.ApiUrl directly, so they
     * share this base without referring to HOST.
     */
    public static final String HOST = Config.ApiUrl;
    
    /**
     * Each type is parsed once into a shared constant; only the JSON type carries a charset
     * parameter (utf-8), and the other two carry none.
     */
    public static class MediaType {
        public static final okhttp3.MediaType JSON_TYPE =
                okhttp3.MediaType.parse("application/json; charset=utf-8");
        public static final okhttp3.MediaType FILE_TYPE =
                okhttp3.MediaType.parse("application/otcet-stream");

        public static final okhttp3.MediaType TEXT_TYPE =
                okhttp3.MediaType.parse("text/plain");
    }
    
    /**
     * Points at the get_authcode endpoint under anon/alibase, which is a different path from
     * GET_AUTH_CODE's anon/sms/send_code.
     */
    public final static String LOGIN = "anon/alibase/get_authcode.hz";
    
    /**
     * The appended path starts with a slash, so a base that ends in a slash would give a double
     * slash in the resulting page address.
     */
    public static final String ABOUT_APP_URL = Config.ApiUrl + "/static/page/about/about.html";
    public static final String USER_AGREEMENT_URL = Config.ApiUrl + "/static/page/agreement/agreement.html";
    public static final String USER_PRIVACY_URL = Config.ApiUrl + "/static/page/clause/clause.html";
    public static final String COMMON_PROBLEM_URL = Config.ApiUrl + "/static/page/issue/issue.html";
    public static final String COMMON_TUANYOU_URL = Config.ApiUrl + "/static/page/tuanyou-tip/tuanyou-tip.html";
    
    /**
     * 官方网址
     */
    public static final String OFFICIAL_TMALL_WEBSITE = "https://store.vendor-shop.example/";
    public static final String OFFICIAL_WEBSITE = "http://app.vendor-site.example/";
    public static final String OFFICIAL_FAQ_WEBSITE = "http://app.vendor-site.example/faq.html";
    /**
     * The %s is a format slot for the card_no query value, filled for example by
     * String.format(OFFICIAL_PAY_WEBSITE, cardNo).
     */
    public static final String OFFICIAL_PAY_WEBSITE = "https://iot.card-partner.example/cardhz/cardDetails?inApp=1&card_no=%s";
    
    /**
     * 微信登录获取accessToken
     */
    public final static String WX_LOGIN_GET_ACCESS_TOKEN = Config.WX_API + "/sns/oauth2/access_token";
    /**
     * 微信登录获取用户信息
     */
    public final static String WX_LOGIN_GET_USER_INFO = Config.WX_API + "/sns/userinfo";
    
    /**
     * 获取验证码
     */
    public static final String GET_AUTH_CODE = "anon/sms/send_code.hz";
    
    /**
     * 注册
     */
    public static final String REGISTER = "anon/businessuser/register_phone.hz";
    
    /**
     * 获取用户绑定设备列表
     */
    public static final String GET_BOX_LIST_BY_USER = "anon/carboxuser/get_list.dev";
    
    /**
     * 获取设备详情
     */
    public static final String GET_BOX_DETAIL = "anon/carbox/select_detail.dev";
    
    /**
     * 解除绑定车机与当前账户的关系
     */
    public static final String UN_BIND_BOX_TO_USER = "anon/carboxuser/unbind.dev";
    
    /**
     * 根据BOX的IotID获取详情
     */
    public final static String GET_BOX_DETAIL_BY_IOT_ID = "anon/carbox/select_detail_by_iotId.dev";
    /**
     * 获取设备详情
     */
    @Deprecated
    public static final String GET_BOX_DETAIL_DEVICE_NAME = "anon/carbox/select_detail_by_devicename.dev";

    /**
     * 根据盒子ID获取车辆信息
     */
    public final static String GET_CAR_INFO_BY_BOX = "anon/carboxvin/select_detail_by_boxKeyid.dev";

    /**
     * 检查盒子设备与当前用户的绑定
     */
    public static final String CHECK_BIND_BOX = "anon/carboxuser/check_bindbox.dev";

    /**
     * Saves car info under the same anon/carboxvin resource that GET_CAR_INFO_BY_BOX reads by box
     * key id.
     */
    public static final String CHANGE_CAR_INFO_FOR_BOX = "anon/carboxvin/save.dev";

    /**
     * 修改密码
     */
    @Deprecated
    public static final String CHANGE_PASSWORD = "anon/businessuser/forgetpassword.hz";
    
    /**
     * 根据用户ID获取后台用户信息
     */
    public final static String GET_USER_INFO_BY_USER_ID = "anon/businessuser/select_detail.hz";
    
    /**
     * 修改用户信息
     */
    public static final String CHANGE_USER_INFO = "anon/businessuser/save.hz";
    
    /**
     * 提交意见反馈
     */
    public static final String FEED_BACK_USER = "anon/userview/save.hz";
    
    /**
     * 根据身份ID获取用户信息
     */
    @Deprecated
    public static final String GET_USER_INFO_BY_IDENTITY_ID = "anon/businessuser/select_detail_by_identityid.hz";

    /**
     * 获取用户详情（含头像）
     */
    public static final String UPDATE_HZ_USER_INFO = "/anon/businessuser/select_detail_include_photo.hz";

    /**
     * Same endpoint path as UPDATE_HZ_USER_INFO but without the leading slash, which matters
     * wherever a path is joined to HOST by plain string concatenation.
     */
    public static final String NEW_UPDATE_HZ_USER_INFO = "anon/businessuser/select_detail_include_photo.hz";

    /**
     * 更新身份ID
     */
    public final static String UPDATE_IDENTITY_ID = "anon/businessuser/update_identityid.hz";

    /**
     * 更新头像
     */
    @Deprecated
    public final static String UPDATE_USER_PHOTO = "anon/businessuser/update_user_photo.hz";

    /**
     * Photo update under anon/AppUser, alongside the deprecated businessuser route
     * UPDATE_USER_PHOTO.
     */
    public final static String NEW_UPDATE_USER_PHOTO = "anon/AppUser/update_user_photo.hz";

    public static final String NEW_CHANGE_PASSWORD = "anon/AppUser/update_password.hz";

    /**
     * 获取新警情
     */
    public static final String QUERY_UN_READ_MSG_LIST = "anon/msg/get_alarmmsg_list_not_split.hz";

    /**
     * 设置警情消息为已读状态
     */
    public static final String SET_MSG_READ = "anon/msg/read_alarmmsg.hz";
    /**
     * 获取警情文件地址
     */
    public final static String GET_WARNING_MESSAGE_URL = "uploadfiledvr/get_fileurl.dev";

    /**
     * Fetches a device's GPS point; this path and the trail and section paths below all share the
     * anon/gps prefix and the .gps suffix.
     */
    public final static String GET_DEVICE_LOCATION = "anon/gps/get_gpspoint.gps";
    
    /**
     * 获取DVR最新版本信息
     */
    public static final String GET_DVR_VERSION = "/anon/version/select_last_one.hz";

    /**
     * Fetches trail GPS data; the next two constants list GPS time sections by device name and
     * count city visits.
     */
    public final static String GET_TRAIL_DATA = "anon/gps/get_trail_gps_data.gps";

    public static final String GET_CAR_GPS_SECTION = "anon/gps/get_devicename_gpstime_list.gps";
    public static final String GET_CITY_VISIT_COUNT = "anon/gps/get_city_visit_count.gps";
    /**
     * Deletes selected trail GPS data, while DELETE_ALL_TRAIL_GPS on the next line calls the
     * separate delete-all endpoint.
     */
    public static final String DELETE_TRAIL_GPS = "anon/gps/delete_trail_gpsdata.gps";
    public static final String DELETE_ALL_TRAIL_GPS = "anon/gps/delete_all_trail_gpsdata.gps";
}
