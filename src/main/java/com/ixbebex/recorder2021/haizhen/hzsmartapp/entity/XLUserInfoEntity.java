/*
 * Holds three parsed user fields with getters only; because the class is Serializable, the values
 * can be passed along whole.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.io.Serializable;

/**
 * 用户详情（anon/businessuser/select_detail_include_photo.hz 的 data）中实名和公众号关注的部分。
 * subscribe：0 未关注过，1 已取消关注，2 已关注。
 */
public class XLUserInfoEntity implements Serializable {
    private String realName; // 实名认证的姓名
    private String cardPicturefUrl; // 身份证正面照片地址
    private int subscribe; // 公众号关注状态

    public String getRealName() {
        return realName;
    }

    public String getCardPicturefUrl() {
        return cardPicturefUrl;
    }

    public int getSubscribe() {
        return subscribe;
    }
}
