package com.ixbebex.recorder2021.corelink.entity;

import java.io.Serializable;

/**
 * The account as the backend returns it (login, register, user detail). Field names are the JSON
 * keys; the logged-in user is kept as JSON of this class.
 */
public class UserEntity implements Serializable {

    /**
     * Fixed so a serialized account stays readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * User key id; other requests send it as userKeyId / userKeyid.
     */
    private String id;
    private String phone;
    private String password;
    private String nickName;
    private String avatarUrl;
    /**
     * Third-party (WeChat / Taobao) open id, empty for phone accounts.
     */
    private String openId;
    /**
     * WeChat official-account follow state: 2 followed, 0 and 1 not followed.
     */
    private int subscribe;
    /**
     * Missing counts in the JSON leave these at 0.
     */
    private int postCount;
    private int fansCount;
    private int attentionCount;

    /**
     * Only the backend sets id (there is no setter), so a UserEntity built locally has a null id.
     */
    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getOpenId() {
        return openId;
    }

    /**
     * Test for 2 alone; 0 and 1 both mean not followed.
     */
    public int getSubscribe() {
        return subscribe;
    }

    public int getPostCount() {
        return postCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

}
