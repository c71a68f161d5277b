/*
 * Defines int message codes, mostly in pairs per device where the CONNECTED code is followed by a
 * DISCONNECT code one higher. A few codes of other kinds sit among them, such as
 * DEVICE_CONNECT_IP, VERSION_UPDATE_LOOP and GET_DOWNLOAD_FILE_LEN. The values run upward from
 * 4095 and all are distinct, so code that switches on them can tell every event apart. The class
 * holds no state and has no methods.
 */
package com.ixbebex.recorder2021.common;

/**
 * Every field is a static final int compile-time constant, so other classes compile the number
 * into themselves; after changing a value, recompile every class that uses it, and keep any new
 * value distinct from the existing ones.
 */
public class MsgCode {

    /**
     * The only code below 4096, and it has no matching CONNECTED code.
     */
    public  static final int DEVICE_ALL_DVR_DISCONNECT    = 4095;//所有的DVR设备
    public  static final int DEVICE_A60_CONNECTED    = 4096;//A60设备
    public  static final int DEVICE_A60_DISCONNECT   = 4097;//A60断开连接
    /**
     * Breaks the pairing: 4098, 4101 and 4102 go to codes of other kinds, so pairs do not start on
     * a fixed parity (A60 starts on 4096, SG09 on 4099, F5 on 4103).
     */
    public  static final int DEVICE_CONNECT_IP       = 4098;//同局域网的Sg09设备
    public  static final int DEVICE_SG09_CONNECTED       = 4099;//sg09设备在局域同下
    public  static final int DEVICE_SG09_DISCONNECT      = 4100;
    public  static final int VERSION_UPDATE_LOOP      = 4101;
    public  static final int GET_DOWNLOAD_FILE_LEN    = 4102;
    public  static final int DEVICE_F5_CONNECTED      = 4103;
    public  static final int DEVICE_F5_DISCONNECT     = 4104;
    public  static final int DEVICE_W200_CONNECTED    = 4105;
    public  static final int DEVICE_W200_DISCONNECT   = 4106;
    public  static final int DEVICE_W200S_CONNECTED   = 4107;
    public  static final int DEVICE_W200S_DISCONNECT  = 4108;
    public  static final int DEVICE_W200D_CONNECTED   = 4109;
    public  static final int DEVICE_W200D_DISCONNECT  = 4110;
    /**
     * No constant takes 4111; from here the pairs start on even numbers again.
     */
    public  static final int DEVICE_F6_CONNECTED      = 4112;
    public  static final int DEVICE_F6_DISCONNECT     = 4113;
    public  static final int DEVICE_EMOTION_CONNECTED      = 4114;//emotion设备
    public  static final int DEVICE_EMOTION_DISCONNECT     = 4115;
    public  static final int DEVICE_HZ_X1_CONNECTED      = 4116;//HZ_X1
    public  static final int DEVICE_HZ_X1_DISCONNECT     = 4117;
    public  static final int DEVICE_HIDVR_CONNECTED      = 4118;//HiDVR
    public  static final int DEVICE_HIDVR_DISCONNECT     = 4119;
    public  static final int DEVICE_HIDVR_PRO_CONNECTED      = 4120;//HiDVRPRO
    public  static final int DEVICE_HIDVR_PRO_DISCONNECT     = 4121;
    public  static final int DEVICE_HIDVR_F6_CONNECTED      = 4122;//HiDVR_F6
    public  static final int DEVICE_HIDVR_F6_DISCONNECT     = 4123;
    public  static final int DEVICE_HS01_CONNECTED      = 4124;// HS01
    public  static final int DEVICE_HS01_DISCONNECT     = 4125;
    public  static final int DEVICE_HS02_CONNECTED      = 4126;//HS02
    public  static final int DEVICE_HS02_DISCONNECT     = 4127;
    public  static final int DEVICE_HS03_CONNECTED      = 4128;//HS03
    public  static final int DEVICE_HS03_DISCONNECT     = 4129;
    /**
     * Names with a lowercase w prefix are separate codes from their unprefixed counterparts, for
     * example DEVICE_wF6_CONNECTED is 4138 while DEVICE_F6_CONNECTED is 4112.
     */
    public  static final int DEVICE_wHIDVR_CONNECTED      = 4130;
    public  static final int DEVICE_wHIDVR_DISCONNECT     = 4131;
    public  static final int DEVICE_wLIPSTICK_CONNECTED      = 4132;
    public  static final int DEVICE_wLIPSTICK_DISCONNECT     = 4133;
    public  static final int DEVICE_wSG09p_CONNECTED      = 4134;//SG09p
    public  static final int DEVICE_wSG09p_DISCONNECT     = 4135;
    public  static final int DEVICE_SG09p_CONNECTED      = 4136;
    public  static final int DEVICE_SG09p_DISCONNECT     = 4137;
    public  static final int DEVICE_wF6_CONNECTED      = 4138;// F6
    public  static final int DEVICE_wF6_DISCONNECT     = 4139;
    public  static final int DEVICE_wEMOTION_CONNECTED      = 4140;
    public  static final int DEVICE_wEMOTION_DISCONNECT     = 4141;
    public  static final int DEVICE_HS02t_CONNECTED      = 4142;//HS02t
    public  static final int DEVICE_HS02t_DISCONNECT     = 4143;

    public  static final int DEVICE_U5a_CONNECTED      = 4144;//U5a
    public  static final int DEVICE_U5a_DISCONNECT     = 4145;

    public  static final int DEVICE_SG09a_CONNECTED      = 4146;//SG09a
    public  static final int DEVICE_SG09a_DISCONNECT     = 4147;

    public  static final int DEVICE_HS03t_CONNECTED      = 4148;//HS03t
    public  static final int DEVICE_HS03t_DISCONNECT     = 4149;

    public  static final int DEVICE_F6a_CONNECTED      = 4150;//F6a
    public  static final int DEVICE_F6a_DISCONNECT     = 4151;

    public  static final int DEVICE_SG09_HLA_CONNECTED      = 4152;//SG09HLA
    public  static final int DEVICE_SG09_HLA_DISCONNECT     = 4153;

    public  static final int DEVICE_wAIWAYS_CONNECTED      = 4154;//无线版
    public  static final int DEVICE_wAIWAYS_DISCONNECT     = 4155;

    public  static final int DEVICE_wINFINITI_CONNECTED      = 4156;//无线版
    public  static final int DEVICE_wINFINITI_DISCONNECT     = 4157;

    public  static final int DEVICE_HIDVR_PROU_CONNECTED      = 4158;
    public  static final int DEVICE_HIDVR_PROU_DISCONNECT     = 4159;

    public  static final int DEVICE_HIDVR_PROUE_CONNECTED      = 4160;
    public  static final int DEVICE_HIDVR_PROUE_DISCONNECT     = 4161;

    /**
     * Differs from DEVICE_HIDVR_F6_* only by letter case, yet has its own values 4162 and 4163
     * instead of 4122 and 4123, so the two names are not interchangeable.
     */
    public  static final int DEVICE_HiDVR_F6_CONNECTED      = 4162;
    public  static final int DEVICE_HiDVR_F6_DISCONNECT     = 4163;

    /**
     * A single code with no DISCONNECT partner; no constant here takes 4165 or 4166.
     */
    public  static final int DEVICE_A50_CHECK_CONNECT      = 4164;

    public  static final int DEVICE_SG10_CONNECTED      = 4167;
    public  static final int DEVICE_SG10_DISCONNECT     = 4168;

}
