package com.jd.smartcloudmobilesdk.activate;

/**
 * The "result" of the activate reply (Gson): the activation data, the user authorisation and,
 * when the device was bound in the same step, its bind data.
 */
public class ActiveBindResult {

    private ActiveResult activate;
    private AuthModel auth;
    private Bind bind;

    public ActiveResult getActivate() {
        return activate;
    }

    public AuthModel getAuth() {
        return auth;
    }

    public Bind getBind() {
        return bind;
    }

    public static class Bind {

        private String device_name;

        public String getDevice_name() {
            return device_name;
        }
    }
}
