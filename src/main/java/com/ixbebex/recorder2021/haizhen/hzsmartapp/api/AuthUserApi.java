package com.ixbebex.recorder2021.haizhen.hzsmartapp.api;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Real-name check: the ID-card recognition service and the user record update.
 */
public interface AuthUserApi {

    /**
     * Sends one ID-card image to the recognition service at url; authorization is the service's
     * "APPCODE ..." header, body the JSON {"image": base64, "configure": "{\"side\":\"face|back\"}"}.
     */
    @POST
    Call<String> postServiceApi(@Url String url, @Header("Authorization") String authorization, @Body RequestBody body);

    /**
     * Saves the user's real name, ID number and card pictures (Config.UPDATE_USER_INFO).
     */
    @POST
    Call<String> UpdateUserInfo(@Url String url, @Body RequestBody body);
}
