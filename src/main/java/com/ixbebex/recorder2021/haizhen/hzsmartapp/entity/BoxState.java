/*
 * Defines the string vocabulary for box messages: channel direction values, the boxState property
 * id, network states, downlink command and error codes, and progress step codes. It also carries
 * one message's mutable fields: cmd, to, value, state, curSteps, battery percent, dvr and iccid.
 * The fields are plain strings and numbers. No setter checks a value against the constants, so
 * callers compare against them with equals.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

public class BoxState {

    //获取or通知通道
    public static final String TO_APP = "toapp";
    /**
     * Paired with TO_APP just above. They are the two direction strings for the channel, "toapp"
     * and "tobox".
     */
    public static final String TO_BOX = "tobox";


    //属性
    public static final String PROPERTY_BOXSTATE = "boxState";

    //网络状态类型
    public static final String STATE_ONLINE = "online";
    /**
     * STATE_ONLINE and STATE_SLEEP are the two network-state values that the state field is
     * described as holding.
     */
    public static final String STATE_SLEEP = "sleep";

    //工作状态状态类型
    public static final String CMD_WAKEUP = "wakeup";
    /**
     * This command sits between the error codes and is not among the commands listed in the
     * curSteps comment.
     */
    public static final String CMD_REMOTE_SWITCH_CAMERA = "cmd_remote_switch_camera";
    public static final String ERR_NO_DVR = "err_no_dvr";
    public static final String ERR_NO_VIP = "err_no_vip";
    public static final String ERR_SYS_LOW_POWER = "err_sys_low_power";
    public static final String ERR_DVR_SDCARD_ERROR = "err_dvr_sdcard_error";
    public static final String ERR_DVR_NO_RESPOND = "err_dvr_no_respond";
    public static final String ERR_REMOTE_LIMIT = "err_remote_limit";
    /**
     * Each ERR_PIC_ or ERR_VIDEO_ code mirrors a STEP_ constant below, with err_ in place of
     * step_. For example, step_pic_upload_file pairs with err_pic_upload_file.
     */
    public static final String ERR_PIC_DOWNLOAD_TOBOX = "err_pic_download_tobox";
    public static final String ERR_PIC_UPLOAD_FILE = "err_pic_upload_file";
    public static final String ERR_VIDEO_DOWNLOAD_TOBOX = "err_video_download_tobox";
    public static final String ERR_VIDEO_UPLOAD_FILE = "err_video_upload_file";

    /**
     * Downlink command strings. Most appear in the curSteps comment with their meaning.
     */
    public static final String CMD_REMOTE_CAPIMAGE_PERIOD = "cmd_remote_capimage_period";
    public static final String CMD_REMOTE_VIDEO_CAPTURE = "cmd_remote_video_capture";
    public static final String CMD_REMOTE_PIC_CAPTURE = "cmd_remote_pic_capture";
    public static final String CMD_REMOTE_SOS_CAPTURE = "cmd_remote_sos_capture";
    public static final String CMD_REMOTE_GET_FILELIST = "cmd_remote_get_filelist";
    public static final String CMD_REMOTE_FILE_UPLOAD = "cmd_remote_file_upload";
    public static final String CMD_REMOTE_LIVESTREAM_START = "cmd_remote_livestream_start";
    public static final String CMD_REMOTE_LIVESTREAM_STOP = "cmd_remote_livestream_stop";
    public static final String CMD_REMOTE_OBD_SYNC_START = "cmd_remote_obd_sync_start";
    public static final String CMD_REMOTE_OBD_SYNC_STOP = "cmd_remote_obd_sync_stop";
    public static final String CMD_REMOTE_SLOG_MODEM_START = "cmd_remote_slog_modem_start";
    public static final String CMD_REMOTE_SLOG_MODEM_STOP = "cmd_remote_slog_modem_stop";
    public static final String CMD_REMOTE_SLOG_START = "cmd_remote_slog_start";
    public static final String CMD_REMOTE_SLOG_STOP = "cmd_remote_slog_stop";
    public static final String CMD_REMOTE_SLOG_UPLOAD = "cmd_remote_slog_upload";
    public static final String CMD_REMOTE_CHECK_IOT = "cmd_remote_check_iot";
    public static final String CMD_REMOTE_FORCE_UPDATE = "cmd_remote_force_update";
    public static final String CMD_UPDATE_NEW_VERSION = "cmd_update_new_version";
    public static final String CMD_REMOTE_SEND_VOICE = "cmd_remote_send_voice";
    public static final String CMD_REMOTE_PLAY_TTS = "cmd_remote_play_tts";
    /**
     * The forced-reboot command is not described in the curSteps comment.
     */
    public static final String CMD_REMOTE_FORCE_REBOOT = "cmd_remote_force_reboot";
    //工作状态状态类型
    public static final String STEP_CAPTURE_PIC = "step_capture_pic";
    /**
     * STEP_CAPTURE_PIC opens this group of progress codes. Each is a distinct string that curSteps
     * can be compared against.
     */
    public static final String STEP_PIC_DOWNLOAD_TOBOX = "step_pic_download_tobox";
    public static final String STEP_PIC_UPLOAD_FILE = "step_pic_upload_file";
    public static final String STEP_CAPTURE_VIDEO = "step_capture_video";
    public static final String STEP_VIDEO_DOWNLOAD_TOBOX = "step_video_download_tobox";
    public static final String STEP_VIDEO_UPLOAD_FILE = "step_video_upload_file";
    /**
     * These last three steps (file upload, log upload and forced OTA download) are not described
     * in the curSteps comment.
     */
    public static final String STEP_REMOTE_FILE_UPLOAD = "step_remote_file_upload";
    public static final String STEP_REMOTE_SLOG_UPLOAD = "step_remote_slog_upload";
    public static final String STEP_REMOTE_FORCEOTA_DOWNLOAD = "step_remote_forceota_download";

    //下行指令
    private String cmd;
    /**
     * cmd holds a single downlink command string, matched against the CMD_ constants by the
     * caller.
     */
    public String getCmd() {
        return cmd;
    }
    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    /**
     * A free-form destination string, stored without checking it against TO_APP or TO_BOX.
     */
    private String to;
    public String getTo() {
        return to;
    }
    public void setTo(String to) {
        this.to = to;
    }

    //上行指令参数
    private String value;
    /**
     * Returns the parameter string sent with an uplink instruction, or null when none was set.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    //盒子网络状态

    /**
     * 参数:
     * online：工作（车辆启动进入）------确定下行所有功能均可用
     * sleep：睡眠（空闲、唤醒，熄火进入）-----下行功能均不可用
     * --------------------------------------------------------------------------------------
     * 属性id：boxState
     */
    private String state;
    public String getState() {
        return state;
    }
    /**
     * Accepts any string. Nothing restricts state to STATE_ONLINE or STATE_SLEEP.
     */
    public void setState(String state) {
        this.state = state;
    }

    //盒子工作状态

    /**
     * 参数：
     * wakeup：唤醒
     * err_no_dvr：没有插入设备
     * err_no_vip：没有sim卡
     * err_sys_low_power：系统低电量
     * err_dvr_sdcard_error：设备sdcard错误
     * 下行指令
     * cmd_remote_livestream_start：通话(远程看车)
     * cmd_remote_livestream_stop：停止通话
     * cmd_remote_capimage_period：盒子对车上设置间隔拍照
     * cmd_remote_video_capture：盒子对车上视频录制
     * cmd_remote_pic_capture：盒子对车上图片拍摄
     * cmd_remote_sos_capture：盒子碰撞拍摄视频及图片上传至APP
     * cmd_remote_file_upload：获取车上录制的视频或者照片----只有存在的文件才能拿到
     * cmd_remote_get_filelist：获取车上录制的视频或者照片列表
     * cmd_remote_obd_sync_start：obd采集开启
     * cmd_remote_obd_sync_stop：obd采集关闭
     * cmd_remote_slog_modem_start：打开modem SLOG
     * cmd_remote_slog_modem_stop：关闭modem SLOG
     * cmd_remote_slog_start：开启系统SLOG
     * cmd_remote_slog_stop：关闭系统SLOG
     * cmd_remote_slog_upload：上传系统SLOG----只有存在的文件才能拿到
     * cmd_remote_check_iot：IOT连接状态检测
     * cmd_remote_force_update：盒子固件升级
     * cmd_update_new_version：盒子固件升级至服务端最新版本
     * cmd_remote_send_voice：盒子播放语音
     * cmd_remote_play_tts：盒子播放TTS
     * -------------------------------------------------------------------------------------------
     * curSteps:
     * step_capture_pic：图片采集中
     * step_pic_upload_file：图片上传中
     * step_pic_download_tobox：图片下载到盒子中
     * step_capture_video：视频录制中
     * step_video_upload_file：视频上传中
     * step_video_download_tobox：视频下载到盒子中
     * err_remote_limit:  当前资源已经超过限制,请等待资源可用后下发该指令
     */
    private String curSteps;
    /**
     * A single string that can hold either a STEP_ value or an error code such as
     * err_remote_limit, so callers must check both groups.
     */
    public String getCurSteps() {
        return curSteps;
    }
    public void setCurSteps(String curSteps) {
        this.curSteps = curSteps;
    }



    //盒子电量
    private Integer percent;
    /**
     * percent is an Integer, so a missing battery reading stays null and can be told apart from a
     * real 0.
     */
    public Integer getPercent() {
        return percent;
    }
    public void setPercent(Integer percent) {
        this.percent = percent;
    }

    //是否插入设备
    private int dvr;
    /**
     * dvr is a primitive int and reads 0 when never set, so an unset value cannot be told apart
     * from an explicit 0.
     */
    public int getDvr() {
        return dvr;
    }
    public void setDvr(int dvr) {
        this.dvr = dvr;
    }

    //SIM卡
    private String iccid;
    /**
     * Returns the SIM card identifier string, or null when none was set.
     */
    public String getIccid() {
        return iccid;
    }
    public void setIccid(String iccid) {
        this.iccid = iccid;
    }



}
