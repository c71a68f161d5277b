/*
 * Serializable holder for a user's three counts and a user id, set and read only through plain
 * getters and setters that make no checks.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.io.Serializable;

public class UserStatisticsBean implements Serializable {
    /**
     * The int counts start at 0 and userId at null until a setter runs; nothing here rejects
     * negative counts.
     */
    private int friendCount;
    private int shareCount;
    private int subscribeCount;
    private String userId;

    public int getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getSubscribeCount() {
        return subscribeCount;
    }

    public void setSubscribeCount(int subscribeCount) {
        this.subscribeCount = subscribeCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
