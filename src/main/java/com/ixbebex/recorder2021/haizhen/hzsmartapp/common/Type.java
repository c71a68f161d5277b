/*
 * Defines the app's fixed code tables as nested enums. Each constant stores an int or String code
 * in its val field, and getVal returns it. FileType, FFProgressType and FFImgType also have
 * setVal, which rewrites the code on the one shared constant instance. The other enums set their
 * code only in the constructor. The codes live in val rather than in the ordinal, and several
 * enums list constants out of numeric order or leave gaps, so ordinal() and getVal() can differ.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.common;

public class Type {

    /**
     * 文件类型
     */
    public enum FileType {
        /**
         * Codes 0 to 3 follow declaration order, so ordinal() equals getVal() here unless setVal
         * changes one.
         */
        Unknow(0), Img(1), Video(2), Audio(3);
        FileType(int val) {
            this.val = val;
        }

        private int val;

        public int getVal() {
            return val;
        }

        /**
         * Each enum constant is a single shared instance, so this changes getVal() for every
         * holder of that constant until it is set again.
         */
        public void setVal(int val) {
            this.val = val;
        }
    }

    /**
     * ffmpeg 数据处理阶段
     */
    public enum FFProgressType {
        /**
         * Codes 0 to 6 follow declaration order, and FFImgType starts at 7, so the two enums'
         * declared codes never overlap.
         */
        Default(0), Fail(1), Success(2),

        Processing(3),

        // ffmpeg 声音合成阶段
        MixSoundSuccess(4), MixSoundFail(5), MixSoundFailProcessing(6);

        FFProgressType(int val) {
            this.val = val;
        }

        private int val;

        public int getVal() {
            return val;
        }

        /**
         * Has the same shared-instance effect as FileType.setVal.
         */
        public void setVal(int val) {
            this.val = val;
        }
    }

    /**
     * 首帧处理 结果
     */
    public enum FFImgType {
        /**
         * Starts at 7 rather than 0, so getVal() is ordinal() plus 7; for example, Success has
         * ordinal 2 and code 9.
         */
        Default(7), Fail(8), Success(9);

        FFImgType(int val) {
            this.val = val;
        }

        private int val;

        public int getVal() {
            return val;
        }

        public void setVal(int val) {
            this.val = val;
        }
    }

    /**
     * 设备状态 离线、在线
     */
    public enum DeviceStatus {
        /**
         * Declared out of code order: UNKNONW has ordinal 0 but code -1, SLEEP is last but holds
         * 0, and 2 is unused. A lookup by ordinal therefore gives the wrong status.
         */
        UNKNONW(-1), ONLINE(1), OFFLINE(3), SLEEP(0);

        DeviceStatus(int val) {
            this.val = val;
        }

        /**
         * There is no setter here, so these codes stay as declared.
         */
        private int val;

        public int getVal() {
            return val;
        }


    }

    /**
     * 物联网卡状态
     */
    public enum IotStatus {
        // 0未知, 1授权中 ,2已过期
        UNKNONW(0), AUTHORIZATION(1), UNAUTHORIZED(2);

        IotStatus(int val) {
            this.val = val;
        }

        private int val;

        public int getVal() {
            return val;
        }
    }

    /**
     * 操作状态
     */
    public enum OperateStatus {
        // 0未知, 1添加 ,2删除
        UNKNONW(0), ADD(1), DELETE(2), UPDATE(3), QUERY(4);

        /**
         * UPDATE(3) and QUERY(4) extend the codes listed in the comment above.
         */
        OperateStatus(int val) {
            this.val = val;
        }

        private int val;

        public int getVal() {
            return val;
        }
    }


    /**
     * 支付方式
     */
    public enum PayStyle {
        /**
         * UNKNONW holds 0, so an int field left at Java's default of 0 matches it when compared by
         * code.
         */
        UNKNONW(0), ZFB(1), WX(2);

        PayStyle(int val) {
            this.val = val;
        }

        private int val;

        public int getVal() {
            return val;
        }
    }


    /**
     * 设备类型 1:盒子, 2:dvr
     */
    public enum DeviceType {
        /**
         * GDBOX(3) extends the 1 and 2 codes named in the comment above, and 0 is the unknown
         * code.
         */
        UNKNONW(0), HZBOX(1), HZDVR(2), GDBOX(3);
        DeviceType(int val) {
            this.val = val;
        }

        private int val;

        public int getVal() {
            return val;
        }
    }


    /**
     * dvr 类型
     */
    public enum DvrType {

        /**
         * Codes are strings and usually equal the constant name. The exceptions are UNKNOW, which
         * holds the empty string, SG09_HLA, which holds "HLA_MAC", and HZ_X1, which holds
         * "LIPSTICK"; for these three, name() and getVal() differ.
         */
        UNKNOW(""), A60("A60"), A60D("A60D"), SG09("SG09"), HIDVR("HIDVR"), F6("F6"), HIDVR_PRO("HIDVR_PRO"),
        HiDVR_F6("HiDVR_F6"), SG09_HLA("HLA_MAC"), HZ_X1("LIPSTICK"), HS01("HS01"), HS02("HS02"), HS03("HS03"), F5("F5"),
        wHIDVR("wHIDVR"), wLIPSTICK("wLIPSTICK"), wSG09p("wSG09p"), SG09p("SG09p"),
        wF6("wF6"), wAIWAYS("wAIWAYS"), wINFINITI("wINFINITI"), wEMOTION("wEMOTION"), HIDVR_PROU("HIDVR_PROU"),
        HIDVR_PROUE("HIDVR_PROUE"), HS02t("HS02t"), U5a("U5a"), SG09a("SG09a"), HS03t("HS03t"), F6a("F6a"),
        W200("W200"), W200S("W200S"),W200D("W200D"),EMOTION("EMOTION"),A50("A50")
        ,SG10("SG10");
        DvrType(String val) {
            this.val = val;
        }

        private String val;

        public String getVal() {
            return val;
        }
    }


    /**
     * dvr 版本
     */
    public enum DvrVersionType {
        /**
         * Lists the same devices as DvrType in a different order, with UNKNONW spelled
         * differently. Several codes differ from DvrType: A60 and A60D hold longer strings,
         * SG09_HLA holds "HLA", HZ_X1 holds "HZ_X1" and HiDVR_F6 holds "HIDVR_F6". A DvrType code
         * therefore does not always equal the same-named constant's code here.
         */
        UNKNONW(""), A60("HZA60-F3-V5.33P"), SG09("SG09"), A60D("HZA60-F3D-V5.33P"), HIDVR("HIDVR"), F6("F6")
        , HIDVR_PRO("HIDVR_PRO"), HiDVR_F6("HIDVR_F6"), SG09_HLA("HLA"), HZ_X1("HZ_X1"), HS01("HS01"), HS02("HS02"), HS03("HS03")
        , F5("F5"), wHIDVR("wHIDVR"), wLIPSTICK("wLIPSTICK"), wSG09p("wSG09p"), SG09p("SG09p"), wF6("wF6")
        , wAIWAYS("wAIWAYS"), wINFINITI("wINFINITI"), wEMOTION("wEMOTION"), HIDVR_PROU("HIDVR_PROU")
        , HIDVR_PROUE("HIDVR_PROUE"), HS02t("HS02t"), U5a("U5a"), SG09a("SG09a")
        , HS03t("HS03t"), F6a("F6a"),W200("W200"),W200S("W200S"),W200D("W200D"),EMOTION("EMOTION"),A50("A50")
        ,SG10("SG10");
        DvrVersionType(String val) {
            this.val = val;
        }

        private String val;

        public String getVal() {
            return val;
        }
    }


    /**
     * 视频操作类型
     */
    public enum VideoOptType {
        /**
         * DEFAULT is 0, and the two upload outcomes take 1 and 2.
         */
        DEFAULT(0), OSSSUCESS(1), OSSFAILED(2);

        private int val;

        public int getVal() {
            return val;
        }

        VideoOptType(int val) {
            this.val = val;
        }
    }

    /**
     * 用户类型 会员
     */
    public enum UserVipType {
        /**
         * Codes are the strings "10" and "20", not ints, so comparisons need String equals on
         * getVal().
         */
        Standard("10"), VVip("20");

        private String val;

        public String getVal() {
            return val;
        }

        UserVipType(String val) {
            this.val = val;
        }
    }


    /**
     * 设备连接状态
     */
    public enum DeviceCodeStatus {
        /**
         * Negative codes are the two no-device states, and 0 to 4 are unused. From 5 up, each
         * device has an odd Connected code and a Disconnect code one higher: A60 uses 5 and 6,
         * HS02t uses 55 and 56.
         */
        UNKNOWN(-1), ALLDisconnect(-2),
        A60Connected(5), A60Disconnect(6),
        A50Connected(7), A50Disconnect(8),
        SG09Connected(9), SG09Disconnect(10),
        F5Connected(11), F5Disconnect(12),
        W200Connected(11), W200Disconnect(12),
        W200SConnected(13), W200SDisconnect(14),
        W200DConnected(15), W200DDisconnect(16),
        F6Connected(17), F6Disconnect(18),
        EMOTIONConnected(19), EMOTIONDisconnect(20),
        HZ_X1Connected(21), HZ_X1Disconnect(22),
        HIDVRConnected(23), HIDVRDisconnect(24),
        HIDVR_PROConnected(25), HIDVR_PRODisconnect(26),
        HiDVR_F6Connected(27), HiDVR_F6Disconnect(28),
        SG09_HLAConnected(29), SG09_HLADisconnect(30),
        HS01Connected(31), HS01Disconnect(32),
        HS02Connected(33), HS02Disconnect(34),
        HS03Connected(35), HS03Disconnect(36),
        wHIDVRConnected(37), wHIDVRDisconnect(38),
        wLIPSTICKConnected(39), wLIPSTICKDisconnect(40),
        wSG09pConnected(41), wSG09pDisconnect(42),
        SG09pConnected(43), SG09pDisconnect(44),
        wF6Connected(45), wF6Disconnect(46),
        wAIWAYSConnected(47), wAIWAYSDisconnect(48),
        wINFINITIConnected(49), wINFINITIDisconnect(50),
        wEMOTIONConnected(51), wEMOTIONDisconnect(52), HIDVR_PROUConnected(53), HIDVR_PROUDisconnect(54),
        HS02tConnected(55), HS02tDisconnect(56), U5aConnected(57), U5aDisconnect(58), SG09aConnected(59),
        SG09aDisconnect(60), HS03tConnected(61), HS03tDisconnect(62), F6aConnected(63), F6aDisconnect(64),
        HIDVR_PROUEConnected(65), HIDVR_PROUEDisconnect(66),
        /**
         * 67 and 68 are the highest codes in this table.
         */
        SG10Connected(67),SG10DisConnected(68);

        private int val;

        DeviceCodeStatus(int val) {
            this.val = val;
        }

        public int getVal() {
            return val;
        }
    }

    public enum BoxMode {
        /**
         * DEFAULT holds the empty string, and the other two hold their mode tags.
         */
        DEFAULT(""), WHALE("CIOT-Whale"), CIOT("CIOT");

        private String val;

        BoxMode(String val) {
            this.val = val;
        }

        public String getVal() {
            return val;
        }
    }

    /**
     * 提醒类型
     */
    public enum AlarmType {
        /**
         * Codes are strings: power, emergency and capture events use "1" to "5", while voice
         * capture jumps to "100".
         */
        TYPE_POWER_ON("1"), TYPE_POWER_OFF("2"), TYPE_EMERG("3")
        , TYPE_PIC_CAPTURE("4"), TYPE_VIDEO_CAPTURE("5"), TYPE_VOICE_CAPTURE("100");

        private String val;

        public String getVal() {
            return val;
        }

        AlarmType(String val) {
            this.val = val;
        }
    }

}
