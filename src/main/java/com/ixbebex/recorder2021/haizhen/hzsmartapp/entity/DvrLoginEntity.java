package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * Token of the single sign-on (sso/dvrLogin); tokenHead + token is sent as the Authorization header.
 */
public class DvrLoginEntity {

    /**
     * Prefix of the header value, e.g. "Bearer ".
     */
    private String tokenHead;
    /**
     * Appended directly to tokenHead with no separator, so tokenHead has to carry its own trailing
     * space.
     */
    private String token;

    public String getTokenHead() {
        return tokenHead;
    }

    public String getToken() {
        return token;
    }
}
