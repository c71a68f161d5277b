package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * The box's account authorization as the backend returns it in data (a JSON string): the access
 * token and the openId that the user-info and feed-id calls need.
 */
public class JDAuthInfoEntity {
    /**
     * The user-info and feed-id calls need both fields together.
     */
    private String token;
    private String openId;
}
