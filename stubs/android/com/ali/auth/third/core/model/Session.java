/*
 * Stand-in for Taobao third-party sign-in (com.ali.auth.third): signing in needs the Taobao app or
 * Taobao's servers, neither of which exists on this host. A signed-in Taobao user; tests make one for MemberSDK.setTestSession.
 */
package com.ali.auth.third.core.model;

public class Session {

    public String openId;
    public String nick;
    public String avatarUrl;
}
