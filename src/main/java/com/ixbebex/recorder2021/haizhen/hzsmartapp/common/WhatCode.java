/*
 * Defines int codes as public constants numbered 98 through 127, each value used once, so code
 * that branches on a received code can tell every case apart. Related codes sit in adjacent runs,
 * such as the FF progress, frame and mix-sound results from 106 to 113.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.common;

public class WhatCode {

    public static final int Hide_Dialog_Delay = 98;
    public static final int Show_PopWin_Delay = 99;
    public static final int Socket_Test = 100;
    public static final int Socket_Recv = 101;
    public static final int Thread_Send = 102;
    public static final int Box_Connected = 103;
    public static final int Box_DisConnect = 104;
    public static final int CarAssistant_Delay = 105;
    // FF处理阶段标识
    public static final int FFProgress_Doing = 106;
    public static final int FFProgress_Success = 107;
    public static final int FFProgress_Fail = 108;
    // frame
    public static final int FFFrame_Success = 109;
    public static final int FFFrame_Fail = 110;
    public static final int Video_Frame_Img = 111;
    // MixSound
    public static final int FFMix_Sound_Success = 112;
    public static final int FFMix_Sound_Fail = 113;

    /**
     * 文件上传 oss 成功
     */
    public static final int UploadFile_Topic_Finish = 114;
    /**
     * Success and failure pairs take consecutive codes, as with 115/116 and 118/119.
     */
    public static final int User_Devices_List_Success = 115;
    public static final int User_Devices_List_Fail = 116;
    public static final int TELL_BOX_APP_STATUS = 117;

    /**
     * iccid
     */
    public static final int GET_ICCID_BY_IOTID_SUCCESS = 118;
    public static final int GET_ICCID_BY_IOTID_FAILED = 119;

    /**
     * obd
     */
    public static final int OBD_CURRENT_PATH = 120;
    /**
     * obd version;
     */
    public static final int UPDATE_VERSION_FILE = 121;
    public static final int UPLOAD_VERSION_FILE_FINISH = 122;

    /**
     * 点击拍照
     */
    public static final int SINGLE_IMAGE_REQUEST = 123;

    /**
     * dvr download file length
     */
    public static final int GET_DOWNLOAD_FILE_LEN = 124;

    public static final int DVR_LOG_UPLOAD_RESULT = 125;

    public static final int USER_INFO_CHANGE_FOR_EXIT_LOGIN = 126;

    /**
     * 127 is the highest code, so a new constant needs a value not already used here to stay
     * distinguishable.
     */
    public static final int GAODE_UDP_RECEVICE = 127;

}
