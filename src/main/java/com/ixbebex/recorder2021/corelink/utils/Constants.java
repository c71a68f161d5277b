/*
 * Holds the app-wide literal values that other code compares against or sends: login type strings,
 * numeric popup and request codes, storage folder names, and command, property, state, error and
 * step strings, plus a few keys and limits. Every member is static, and all of them except the
 * shared device list are compile-time constants. Compile-time constants are copied into the
 * classes that use them, so a changed value reaches those classes only after they are recompiled.
 */
package com.ixbebex.recorder2021.corelink.utils;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DeviceInfoBean;

import java.util.ArrayList;

/**
 * @description: 常量
 */
public class Constants {

    private static final String SMC_VERSION = "V 1.0.1";

    /**
     * 微信
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    /**
     * 登录方式
     */
    public static final String LOGIN_TYPE_WECHAT = "wechat";
    public static final String LOGIN_TYPE_PHONE = "phone";
    public static final String LOGIN_TYPE_ALI = "ali";

    /**
     * 弹窗类型 1开机 2关机 3紧急 4拍照 5录像
     * 6语音拍照 7语音录像
     */
    public static final int TYPE_POWER_ON = 1;
    public static final int TYPE_POWER_OFF = 2;
    public static final int TYPE_EMERG = 3;
    public static final int TYPE_PIC_CAPTURE = 4;
    public static final int TYPE_VIDEO_CAPTURE = 5;
    public static final int TYPE_VOICE_PIC_CAPTURE = 6;
    public static final int TYPE_VOICE_VIDEO_CAPTURE = 7;
    /**
     * Codes need not be contiguous: besides the run 1 to 7, this group uses 26, 100 and 999. A new
     * popup type must take a value none of these already uses, or two types compare equal.
     */
    public static final int TYPE_VIDEO_CAMERA = 999;
    public static final int TYPE_SD_ERROR = 26;
    public static final int TYPE_VOICE_CAPTURE = 100;

    /**
     * Each folder name is a single path segment with no separator, so callers join them into a
     * path themselves, for example the app folder followed by cache.
     */
    public static final String DIRECTORY_APP = "Recorder2021";
    //    缓存、运动数据、视频、加锁视频
    public static final String DIRECTORY_CACHE = "cache";
    public static final String DIRECTORY_SPORT = "sport";
    public static final String DIRECTORY_VIDEO = "loop";
    public static final String DIRECTORY_LOCK = "lock";
//    数据库
    public static final String DIRECTORY_DB = "database";

    /**
     * Booleans stored as ints: 1 is true and 0 is false, and any other int matches neither
     * constant.
     */
    public static final int TRUE = 1;
    public static final int FALSE = 0;

    /**
     * WiFi未找到
     */
    public static final String DEVICE_NOT_FIND_BY_WIFI = "DEVICE_NOT_FIND_BY_WIFI";
    /**
     * 获取用户设备失败
     */
    public static final String GET_USER_DEVICE_FAIL = "GET_USER_DEVICE_FAIL";
    /**
     * WiFi列表不存在配对的设备
     */
    public static final String USER_BIND_DEVICE_NOT_IN_WIFI_LIST = "USER_BIND_DEVICE_NOT_IN_WIFI_LIST";
    /**
     * 未找到用户配对的设备
     */
    public static final String USER_UN_BIND_DEVICE = "USER_UN_BIND_DEVICE";

    /**
     * 列表分类
     * 视频、运动、下载、分享、加锁
     */
    public static final String LIST_TYPE_VIDEO = "LIST_TYPE_VIDEO";
    public static final String LIST_TYPE_SPORT = "LIST_TYPE_SPORT";
    public static final String LIST_TYPE_DOWNLOAD = "LIST_TYPE_DOWNLOAD";
    public static final String LIST_TYPE_SHARE = "LIST_TYPE_SHARE";
    public static final String LIST_TYPE_LOCK = "LIST_TYPE_LOCK";

    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
    /**
     * 实时监控页
     * DVR菜单功能配置
     */
    public static final String CMD_REMOTE_PIC_CAPTURE = "cmd_remote_pic_capture";
    public static final String CMD_REMOTE_VIDEO_CAPTURE = "cmd_remote_video_capture";
    public static final String CMD_CHANGE_CAMERA_VIDEO = "cmd_remote_switch_camera";
    public static final String CMD_OPEN_OBD_DATA = "cmd_remote_obd_sync_start";
    public static final String CMD_CLOSE_OBD_DATA = "cmd_remote_obd_sync_stop";
    /**
     * 更新新版本
     */
    public static final String CMD_UPDATE_NEW_VERSION = "cmd_update_new_version";
    /**
     * Unlike the other command values above, this one has no cmd_ prefix, so a prefix test for
     * cmd_ does not match it.
     */
    public static final String CMD_WAKEUP = "wakeup";

    public static final String PROPERTY_NAME_GPS = "boxGps";
    public static final String PROPERTY_NAME_STATE = "boxState";
    /**
     * Shares the value boxState with PROPERTY_NAME_STATE, so a string comparison cannot tell the
     * two constants apart; changing one without the other makes them diverge.
     */
    public static final String PROPERTIES_BOX_STATE = "boxState";
    public static final String PROPERTY_DVR_STATE = "DVRState";
    public static final String PROPERTY_NAME_VERSION = "boxVersion";
    public static final String PROPERTY_NAME_POWER_OFF_EVENT = "PowerOffEvent";

    public static final String TO = "to";
    public static final String STATE = "state";
    public static final String CMD = "cmd";
    public static final int MAX_RETRY_TIMES = 3;
    /**
     * Lowercase values with no separator between the words; string comparison is case-sensitive,
     * so toBox would not match.
     */
    public static final String TO_BOX = "tobox";
    public static final String TO_APP = "toapp";

    public static final String METHOD_PROPERTIES = "/thing/properties";
    public static final String METHOD_STATUS = "/thing/status";

    public static final String STATE_ONLINE = "online";
    public static final String STATE_SLEEP = "sleep";
    /**
     * Though grouped with the states, this value starts with cmd_, the prefix the command values
     * use.
     */
    public static final String STATE_BOX_FLUSH = "cmd_remote_check_iot";
    //    限流状态
    public static final String STATE_LIMIT_NETWORK = "err_remote_limit";
    /**
     * Error states carry the err_ prefix, while the plain states online and sleep do not.
     */
    public static final String STATE_NON_MEMBER = "err_no_vip";
    //    SD卡异常
    public static final String STATE_SDCARD_EXCEPTION = "err_dvr_sdcard_error";
    public static final String ERR_DVR_NO_RESPOND = "err_dvr_no_respond";

    /**
     * Each of these four errors has a step value of the same name with step_ in place of err_. The
     * two capture steps below have no error counterpart.
     */
    public static final String ERR_VIDEO_DOWNLOAD_TOBOX = "err_video_download_tobox";
    public static final String ERR_VIDEO_UPLOAD_FILE = "err_video_upload_file";
    public static final String ERR_PIC_DOWNLOAD_TOBOX = "err_pic_download_tobox";
    public static final String ERR_PIC_UPLOAD_FILE = "err_pic_upload_file";
    public static final String ERR_NO_DVR = "err_no_dvr";
    //    RTSP错误
    public static final String ERR_RTSP = "err_rtsp";

    public static final String STEP_VIDEO_DOWNLOAD_TOBOX = "step_video_download_tobox";
    public static final String STEP_VIDEO_UPLOAD_FILE = "step_video_upload_file";
    public static final String STEP_PIC_DOWNLOAD_TOBOX = "step_pic_download_tobox";
    public static final String STEP_PIC_UPLOAD_FILE = "step_pic_upload_file";
    public static final String STEP_CAPTURE_VIDEO = "step_capture_video";
    public static final String STEP_CAPTURE_PIC = "step_capture_pic";

    public static final String STATE_RTSP_NET_FINE = "state_rtsp_net_fine";
    public static final String STATE_RTSP_NET_DELAY = "state_rtsp_net_delay";

    /**
     * One above TO_DVR_DEMONSTRATE at 10000; the two codes are distinct.
     */
    public static final int BOX_MAIN_OPEN_ADD_DVR_POP = 10001;

    /**
     * DVR演示
     */
    public static final int TO_DVR_DEMONSTRATE = 10000;

    /**
     * 高德地图
     */
    public static final int GEO_CODE_SEARCHED_SUCCESS_CODE = 1000;

    public static final int AUTH_CODE_OVERDUE = 300000;
    /**
     * The product 10*1000 is folded at compile time to 10000.
     */
    public static final int REMOTE_SNAPSHOT_WAIT_LONG_TIME = 10*1000;

    /**
     * The only mutable member: final fixes just the reference, so any code can add to or clear
     * this single shared list. ArrayList does no locking of its own, so access from several
     * threads needs outside synchronization.
     */
    public static final ArrayList<DeviceInfoBean> deviceInfoBeanList = new ArrayList<>();
}
