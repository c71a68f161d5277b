/*
 * Holds one user of a follower or following list and can be put into an Intent or Bundle. Only
 * crosssFriend has a setter, so following or unfollowing can flip the mutual mark on the row
 * without fetching the list again.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.io.Serializable;

/**
 * 粉丝或关注列表中的一个用户；crosssFriend 为互相关注。
 */
public class RelationEntity implements Serializable {
    private String id; // 用户 id
    private String nickName; // 昵称
    private String avatarUrl; // 头像地址
    private boolean crosssFriend; // 是否互相关注

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean isCrosssFriend() {
        return crosssFriend;
    }

    /**
     * Lets the list update the mutual-follow mark in place after a follow or unfollow call.
     */
    public void setCrosssFriend(boolean crosssFriend) {
        this.crosssFriend = crosssFriend;
    }
}
