package com.jd.smartcloudmobilesdk.authorize;

/**
 * Result of swapping an authorization code for a token.
 */
public interface AuthTokenCallback {

    void onSuccess(AuthToken authToken);

    /**
     * error is the failure text or, when the cloud refused the exchange, its raw response.
     */
    void onFailure(String error);
}
