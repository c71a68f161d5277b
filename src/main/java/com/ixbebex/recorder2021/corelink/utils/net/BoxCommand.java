/*
 * Holds the command names and value codes exchanged with the box over the socket, plus static
 * helpers that find the box's address. Each CMD_ string goes in the "cmd" field of a JSON message,
 * as the examples show, so renaming a value changes what is sent. getBoxIp reads the phone's
 * current DHCP lease from WifiManager and treats the Wi-Fi gateway as the box, then formats that
 * packed int with intToIp. The class keeps no state; every member is static.
 */
package com.ixbebex.recorder2021.corelink.utils.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.ixbebex.recorder2021.corelink.MyApplication;

/**
 * socket通信交互的一些命令集
 */
public class BoxCommand {

    /**
     * Opening message of the exchange; CMD_BYE below is its closing counterpart by name.
     */
    public static final String CMD_HELLO = "hello";

    public static final String CMD_HEARTBEAT = "heart_beat";

    public static final String CMD_BYE = "bye";

    public static final String CMD_GET_IOT_CLIENTS = "get_iot_clients";

    public static final String CMD_GET_SYS_ADMIN_PASSWORD = "get_sys_admin_password";

    public static final String CMD_SET_SYS_ADMIN_PASSWORD = "set_sys_admin_password";

    public static final String CMD_GET_TIME = "get_time";

    public static final String CMD_SET_VOLUME = "set_volume";

    public static final String CMD_SET_TIME = "set_time";

    public static final String CMD_GET_VOLUME = "get_volume";

    public static final String CMD_UP_VOLUME = "up_volume";

    public static final String CMD_DOWN_VOLUME = "down_volume";

    public static final String CMD_GET_MODEL = "get_model";

    public static final String CMD_GET_DEVICE_NAME = "get_device_name";

    //投屏时使用 手机端发送SSID和PWD 给我们
    public static final String CMD_SET_SSID_PWD = "set_ssid_pwd";

    //获取当前连接的手机端应用 信息
    public static final String CMD_GET_IMEI = "get_imei";

    public static final String CMD_GET_ICCID = "get_iccid";

    public static final String CMD_GET_WIFI_STATE = "get_wifi_state";

    public static final String CMD_GET_SELECTED_BLUETOOTH_MAC = "get_selected_bluetooth_mac";

    public static final String CMD_SET_SELECTED_BLUETOOTH_MAC = "set_selected_bluetooth_mac";

    public static final String CMD_GET_SELECTED_DEVICE_MAC = "get_selected_device_mac";

    public static final String CMD_SELECTED_DEVICE_MAC = "selected_device_mac";

    //定时抓拍是否开启
    public static final String CMD_GET_UART_STATE = "get_uart_state";


    public static final String CMD_GET_JD_AUTH = "get_jd_auth";

    public static final String CMD_SET_JD_AUTH = "set_jd_auth";

    /**
     * 录像、照片路径获取
     * {
     * "cmd": "get_capture_video_path",
     * "token": “159694800004444"
     * }
     */
    public static final String CMD_GET_CAPTURE_VIDEO_PATH = "get_capture_video_path";
    /**
     * Picture counterpart of the video path request above.
     */
    public static final String CMD_GET_CAPTURE_PIC_PATH = "get_capture_pic_path";

    /**
     * 获取MAC 地址。json例子如下：
     * {{
     *     "cmd":"get_mac",
     * }
     * }
     */
    public static final String CMD_GET_MAC = "get_mac";


    /**
     * 获取SSID 名字。json例子如下：
     * {{
     *     "cmd":"get_ssid",
     * }
     * }
     */
    public static final String CMD_GET_SSID = "get_ssid";


    /**
     * 获取IP 地址。json例子如下：
     * {{
     *     "cmd":"get_ip",
     * }
     * }
     */
    public static final String CMD_GET_IP = "get_ip";


    /**
     * 获取box推荐位版本号。json例子如下：
     * {{
     *     "cmd":"get_box_version",
     * }
     * }
     */
    public static final String CMD_GET_BOX_VERSION = "get_box_version";


    /**
     * 设置Gsensor开关。json例子如下：
     * {{
     *     "cmd":"set_gsensor_enable",
     *     "value":0 // 0:关闭 1：打开
     * }
     * }
     */
    public static final String CMD_GSENSOR_ENABLE = "gsensor_enable";

    /**
     * 获取Gsensor开关。json例子如下：
     * {{
     *     "cmd":"get_gsensor_enable",
     * }
     * }
     * 返回值{{"value":0",}} // 0:关闭 1：打开
     */
    public static final String CMD_GET_GSENSOR_ENABLE = "get_gsensor_enable";


    /**
     * 设置Gsensor灵敏度。json例子如下：
     * {{
     *     "cmd":"set_gsensor_sensitive",
     *     "value":0 // 0:低灵敏度 1：中灵敏度 2：高灵敏度
     * }
     * }
     */
    public static final String CMD_GSENSOR_SENSITIVE = "gsensor_sensitive";

    /**
     * 获取Gsensor灵敏度。json例子如下：
     * {{
     *     "cmd":"get_gsensor_sensitive",
     * }
     * }
     * 返回值{{"value":0",}} // 0:关闭 1：打开
     */
    public static final String CMD_GET_GSENSOR_SENSITIVE = "get_gsensor_sensitive";


    /**
     * 获取GPS水印开关。json例子如下：
     * {{
     *     "cmd":"get_gps_watermark",
     * }
     * }
     * 返回值{{"value":0",}} // 0:关闭 1：打开
     */
    public static final String CMD_GET_GPS_WATERMARK = "get_gps_watermark";


    /**
     * 设置GPS水印开关。json例子如下：
     * {{
     *     "cmd":"set_gps_watermark",
     *     "value":0 // 0:关闭 1：打开
     * }
     * }
     */
    public static final String CMD_SET_GPS_WATERMARK = "set_gps_watermark";


    /**
     * 获取GPS卫星数量。json例子如下：
     * {{
     *     "cmd":"get_gps_satellite_count",
     * }
     * }
     * 返回值{{"value":"xxx",}} // 卫星数量 显示的时候 结果"Satellite.count".
     */
    public static final String CMD_GET_GPS_SATELLITE_COUNT = "get_gps_satellite_count";


    /**
     * 获取wifi连接类型。json例子如下：
     * {{
     *     "cmd":"get_net_type",
     * }
     * }
     * 返回值{{"value":"",}} //
     * // 0是 none
     * 1是 wlan0
     * 2是 2g
     * 3是3g
     * 4是 4g
     */
    public static final String CMD_GET_NET_TYPE = "get_net_type";

    /**
     * Codes returned in the "value" field of a get_net_type reply, in the order of the list above;
     * code 1, shown there as wlan0, is named WIFI here.
     */
    public static final int VALUE_NET_TYPE_NONE = 0;
    public static final int VALUE_NET_TYPE_WIFI = 1;
    public static final int VALUE_NET_TYPE_2G = 2;
    public static final int VALUE_NET_TYPE_3G = 3;
    public static final int VALUE_NET_TYPE_4G = 4;

    /**
     * Generic on value for switch commands such as the G-sensor, GPS watermark and braking or
     * acceleration warnings, whose examples use 1 for on.
     */
    public static final int VALUE_ENABLE = 1;

    /**
     * Off value for the same switches, matching the 0 in their JSON examples.
     */
    public static final int VALUE_DISABLE = 0;

    /**
     * 获取流量信息。json例子如下：
     * {{
     *     "cmd":"get_traffic_info",
     * }
     * }
     * 返回值{{"value":"",}} //已使用的流量 MB
     */
    public static final String CMD_GET_TRAFFIC_INFO = "get_traffic_info";

    /* 播放音效命令集*/

    /**
     * 声控语音提示播放。json例子如下：
     * {{
     *     "cmd":"set_genius_voice_type",
     * }
     * }
     */
    public static final String CMD_SET_BOX_VOICE = "set_genius_voice_type";

    /**
     * 查询状态304 声控语音提示。json例子如下：
     * {{
     *     "cmd":"get_genius_voice_type",
     * }
     * }
     */
    public static final String CMD_GET_BOX_VOICE = "get_genius_voice_type";

/////////////////////////////////////////////////电子狗模式设置//////////////////////////////////////////////////

    /**
     * 关闭电子狗模式 {{"cmd":"set_edog_mode","value":0}}
     * 只开E眼模式{{"cmd":"set_edog_mode","value":1}}
     * 只开路况模式{{"cmd":"set_edog_mode","value":2}}
     * E-eyes和trffic info都开启{{"cmd":"set_edog_mode","value":3}}
     */
    public static final String CMD_SET_EDOG_MODE = "set_edog_mode";

    /**
     * {{"cmd":"get_edog_mode","value":}}
     * 0 电子狗未开
     * 1 E眼模式
     * 2 Traffic info
     * 3 E-eyes和trffic info都开启（默认）
     */
    public static final String CMD_GET_EDOG_MODE = "get_edog_mode";

    /**
     * Values for set_edog_mode and get_edog_mode, in the order listed above; 3, with both features
     * on, is described as the default.
     */
    public static final int VALUE_E_DOG_MODE_CLOSE = 0;
    public static final int VALUE_E_DOG_MODE_OPEN_E_EYES = 1;
    public static final int VALUE_E_DOG_MODE_SHOW_TRAFFIC = 2;
    public static final int VALUE_E_DOG_MODE_BOTH_OPEN = 3;


////////////////////////////////////////////////// 急刹车，急加速警告开关 ///////////////////////////////////////////

    /**
     * json数据如下：{{
     *     "cmd":"set_rapid_brake_warn_enable",
     *     "value":1// 1是开 0是关
     * }
     * }
     */
    public static final String CMD_RAPID_BRAKE_WARN_ENABLE = "rapid_brake_warn_enable";

    /**
     * json数据如下：{{
     *     "cmd":"get_rapid_brake_warn_enable",
     * }
     * }
     * 返回值：{{"value":}}
     */
    public static final String CMD_GET_RAPID_BRAKE_WARN_ENABLE = "get_rapid_brake_warn_enable";


    /**
     * json数据如下：{{
     *     "cmd":"set_rapid_speed_up_warn_enable",
     *     "value":1// 1是开 0是关
     * }
     * }
     */
    public static final String CMD_RAPID_SPEED_UP_WARN_ENABLE = "rapid_speed_up_warn_enable";

    /**
     * json数据如下：{{
     *     "cmd":"get_rapid_speed_up_warn_enable",
     * }
     * }
     * 返回值：{{"value":}}
     */
    public static final String CMD_GET_RAPID_SPEED_UP_WARN_ENABLE = "get_rapid_speed_up_warn_enable";


/*监听端OTA  */

    /**
     * 询问是否支持OTA更新。json例子如下：
     * {
     * "cmd": "ota",
     * "filename": "AR3000_Inteltest_V1.80.apk",
     * "md5": "6da4bde29bb8105c9c4b64afbcb7c890",
     * "ip": "192.168.1.108",
     * "port": "32874",
     * "timestamp":"1569555889"
     * }
     */
    public static final String CMD_SET_DEVICE_UPDATE_VERSION = "ota";

    /**
     * //     * APP 接收到广播 OTA的通知 返回消息给相应的IP地址的JD OTA_RSP_HEAD: // OTA 应答
     * //     * {
     * //     * "cmd": "cmd_confirm_update",
     * //     * "CONFIRMATION": "YES",
     * //     * "timestamp":"1569555889"
     * //     * }
     * //     * 给APP的反馈：JD 开始下载，下载进度
     * //     * {
     * //     * “cmd”: "cmd_ota_download_progress",
     * //     * "status": "downloading",
     * //     * "progress": 54,
     * //     *
     * //     *  给APP的反馈：JD 开始安装，安装进度
     * //     * {
     * //     * “cmd”: "cmd_ota_download_progress",
     * //     * "status": "installing",
     * //     * "progress": 54,
     * //     *
     * //     * 给APP 反馈升级完成
     * //     * {
     * //     * "cmd": "cmd_ota_download_progress",
     * //     * "status": "completed",
     * //     * "progress": 100,
     * //     *
     * //     * 给APP 反馈升级失败
     * //     * {
     * //     * "cmd": "cmd_ota_download_progress",
     * //     * "status": "failed",
     * //     * "errorcode": "非0",
     * //     * "description": "download failed"
     * //     *
     * //     */

    /**
     * 回复"ota"指令广播，设备开始执行下载更新
     */
    public static final String CMD_CONFIRM_UPDATE = "cmd_confirm_update";


    /**
     * 更新进度监听
     */
    public static final String CMD_UPDATE_PROGRESS = "cmd_ota_download_progress";


    /**
     * "type":"bind_device",   绑定命令
     */
    public static final String CMD_BIND_DEVICE = "bind_device";


    /****************** 发给box的命令 *********************/
    public static final String CMD_SET_FMFREQ = "set_fm_freq";  //设置FM频率
    public static final String CMD_SET_ENABLE_FM = "enable_fm";  //值设置为1， 使能FM
    public static final String CMD_GET_FMFREQ = "get_fm_freq";  //发送查询命令，device会返回GET_FM_ENABLE 和 FM频点
    public static final String CMD_GET_FM_ENABLE = "get_fm_enable";  //使能FM


    /****************** 发给box的命令 12345端口 *********************/
    public static final String CMD_SET_DEVICE_ACC_POWER = "set_device_acc_power";

    /*
       {"cmd":"set_device_acc_power",
        "ACC": "ON",   //ACC状态，ON为检测完成，OFF或其它为检测失败退出,
        "BATTERY": "DISCHARGE",   //电池状态，DISCHARGE为放电，CHARGE：充电
        "POWER": "POWERON",     //电源状态，POWERON为上电，POWEROFF为断电
        "BATVOLT": "4156 mV"  // 电池电压mv
        }
     * */

    /**
     * 命令的通信端口。
     */
    public static final int SOCKET_PORT = 12345;

    /**
     * 获取box的ip地址（wifi网关地址），获取失败时返回null
     */
    public static String getBoxIp() {
        // Uses the Application context rather than an Activity, so this works from any screen once
        // the application instance exists. The result follows whatever Wi-Fi network the phone is
        // on at the moment of the call.
        WifiManager manager = (WifiManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The suppression assumes the Wi-Fi state permission is declared; the null check below
        // covers a missing lease object.
        @SuppressLint("MissingPermission") DhcpInfo dhcpInfo = manager.getDhcpInfo();
        if (null != dhcpInfo && dhcpInfo.gateway != 0) {
            return intToIp(dhcpInfo.gateway);
        } else {
            return null;
        }
    }

    /**
     * 将获取到的ip地址转换为正常的ip地址格式。（255.255.255.255）
     *
     * @param i int型字节码的ip地址（小端转大端）
     */
    public static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >>>= 8) & 0xFF) + "." + ((i >>>= 8) & 0xFF) + "." + ((i >>> 8) & 0xFF);
    }
}
