package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * 身份证识别结果：success 为识别成功，config_str 为请求的配置（含 face 正面或 back 反面），
 * name 和 num 为正面识别出的姓名和身份证号。
 */
public class UserIDEntity {
    private String config_str;
    private String name;
    private String num;
    private boolean success;

    /**
     * This tells a front result from a back one. name and num only mean something in a front
     * result.
     */
    public String getConfig_str() {
        return config_str;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public boolean isSuccess() {
        return success;
    }
}
