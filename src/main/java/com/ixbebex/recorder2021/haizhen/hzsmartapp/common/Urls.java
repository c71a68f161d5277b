/*
 * Builds each server endpoint URL once by appending a fixed path to a base from Config. Login,
 * registration, SMS code and password change use Config.ORIGINAL_URL, and every other endpoint
 * uses Config.API_ROOT. Changing one base therefore moves only its own group.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.common;

/**
 * Every field is static final, so each URL is fixed when the class is initialized, and later
 * changes to a Config base are not seen here.
 */
public class Urls {

    /**
     * 用户登入
     */
    public static final String API_USER_LOGIN = Config.ORIGINAL_URL + "/anon/AppUser/login.hz";

    /**
     * 获取车主信息
     */
    public static final String API_GET_USER_INFO = Config.API_ROOT + "/anon/businessuser/select_detail.hz";
    /**
     * Differs from API_GET_USER_INFO only in its final path segment.
     */
    public static final String API_GET_USER_INFO_WITH_PHOTO = Config.API_ROOT + "/anon/businessuser/select_detail_include_photo.hz";

    /**
     * 获取用户绑定设备列表
     */
    public static final String API_GET_USER_BINDED_DEVICES = Config.API_ROOT + "/anon/carboxuser/get_list.dev";

    /**
     * 获取报警列表
     */
    public static final String API_GET_ALARM_LIST = Config.API_ROOT + "/anon/alarmBusiness/get_alarm_list.dev";

    /**
     * 用户绑定盒子
     */
    public static final String API_USER_BINDED_DEVICES = Config.API_ROOT + "/anon/AppUser/bindUser.hz";

    /**
     * 用户解绑盒子
     */
    public static final String API_USER_UNBINDED_DEVICES = Config.API_ROOT + "/anon/AppUser/unbindUser.hz";

    /**
     * 用户修改盒子名称
     */
    public static final String API_USER_RENAME_DEVICE = Config.API_ROOT + "/anon/AppUser/renameBox.hz";

    /**
     * 注册接口
     */
    public static final String API_USER_REGISTER = Config.ORIGINAL_URL + "/anon/AppUser/register_phone.hz";

    /**
     * 更新用户头像
     */
    public static final String NEW_UPDATE_USER_PHOTO = Config.API_ROOT + "/anon/businessuser/update_user_photo.hz";

    /**
     * 获取设备已绑定用户列表
     */
    public static final String GET_BIND_USER_LIST_BY_DEVICE_ID = Config.API_ROOT + "/anon/carboxuser/get_list.dev";
    /**
     * GET_BIND_USER_LIST_BY_DEVICE_ID, just above, has exactly the same path as
     * API_GET_USER_BINDED_DEVICES, so those two constants reach one endpoint.
     */
    public static final String GET_BIND_DEVICE_INFO = Config.API_ROOT + "/anon/carbox/select_detail.dev";

    /**
     * 用户是否绑定该设备
     */
    public static final String CHECK_USER_BIND_DEVICE = Config.API_ROOT + "/anon/carboxuser/check_bindbox.dev";

    /**
     * 用户获取验证码
     */
    public static final String SEND_VERFI_CODE = Config.ORIGINAL_URL + "/anon/sms/send_code.hz";

    /**
     * 用户修改密码
     */

    public static final String CHANGE_PASSWORD = Config.ORIGINAL_URL + "/anon/businessuser/forgetpassword.hz";

    /**
     * 用户点击远程唤醒接口
     */
    public static final String API_JT_DEVICE_WAKEUP = Config.API_ROOT + "/anon/jtserver/wakeup.hz";


    /**
     * 检查用户信息
     */
    public static final String API_CHECK_USER_INFO = Config.API_ROOT + "/anon/carboxvin/checkUserInfo.hz";
}
