package com.ixbebex.recorder2021.haizhen.hzsmartapp.api;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * A user's delivery addresses; the caller passes the full address (Config.*_USER_MALL_ADDRESS).
 * Replies are ResponeXLEntity, status 0 on success.
 */
public interface UserAddressApi {

    /**
     * All addresses of the user.
     */
    @GET
    Call<String> getUserAddressList(@Url String url, @Query("userId") String userId);

    /**
     * The user's address with the given id (a list of at most one).
     */
    @GET
    Call<String> getUserAddressList(@Url String url, @Query("userId") String userId, @Query("id") String addressId);

    /**
     * Adds an address, or changes the one whose "id" the JSON body carries.
     */
    @POST
    Call<String> editUserAddress(@Url String url, @Body RequestBody body);

    /**
     * Deletes the address whose "id" the JSON body carries.
     */
    @POST
    Call<String> deleteUserAddress(@Url String url, @Body RequestBody body);
}
