/*
 * Declares the account calls: login, registration, passwords, SMS codes, profile, feedback, avatar
 * upload and the WeChat OAuth lookups. Several overloads share one path and differ only in their
 * query keys. The deprecated variants lack appType or a caller-chosen URL. The @Url variants
 * replace the relative path with a full caller address and append the @Query values to it. Most
 * replies come wrapped in BaseResponse. The two WeChat calls instead return the raw body as a
 * String, and their paths come from Urls constants.
 */
package com.ixbebex.recorder2021.corelink.utils.net.service;

import com.ixbebex.recorder2021.corelink.entity.LoginEntity;
import com.ixbebex.recorder2021.corelink.entity.UserEntity;
import com.ixbebex.recorder2021.corelink.utils.net.Urls;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.BaseResponse;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Description：登陆实体类相关 API
 */
public interface LoginService {


    /**
     * 通过用户账号和验证码登陆
     *
     * @param loginType 登录类型 1、手机号免密登陆（验证码 "2"）；2、手机号密码登陆；
     *                  3、微信登陆（验证码 "3" 和 openId用户标识符）
     * @param account   手机号
     * @param code      验证码（包括人工验证码和微信的OpenId）
     */
    @Deprecated
    @GET("anon/alibase/get_authcode.hz")
    Observable<BaseResponse<LoginEntity>> login(@Query("loginType") String loginType, @Query("phone") String account, @Query("password") String code);

    /**
     * Adds appType to the same endpoint as the deprecated overload. loginType decides whether the
     * "password" key carries a password, a code or an openId.
     */
    @GET("anon/alibase/get_authcode.hz")
    Observable<BaseResponse<LoginEntity>> login(@Query("loginType") String loginType, @Query("phone") String account, @Query("password") String code, @Query("appType") String appType);

    /**
     * Hits the same path as the phone login. Instead of phone and password it sends openId plus
     * profile fields, so the server sees different query keys on one URL.
     */
    @Deprecated
    @GET("anon/alibase/get_authcode.hz")
    Observable<BaseResponse<LoginEntity>> login(@Query("loginType") String loginType, @Query("openId") String openId, @Query("nickName") String nickName, @Query("gender") String gender, @Query("avatarUrl") String avatarUrl);

    /**
     * Takes the same social-login parameters with appType appended, and is the non-deprecated form
     * of the overload above.
     */
    @GET("anon/alibase/get_authcode.hz")
    Observable<BaseResponse<LoginEntity>> login(@Query("loginType") String loginType, @Query("openId") String openId, @Query("nickName") String nickName, @Query("gender") String gender, @Query("avatarUrl") String avatarUrl, @Query("appType") String appType);

    /**
     * 注册用户手机号相关信息
     *
     * @param account  手机号
     * @param password 密码
     */
    @Deprecated
    @GET("anon/businessuser/register_phone.hz")
    Observable<BaseResponse<UserEntity>> register(@Query("phone") String account, @Query("password") String password);

    /**
     * Is also deprecated despite adding appType. The phone and password travel as query
     * parameters.
     */
    @Deprecated
    @GET("anon/businessuser/register_phone.hz")
    Observable<BaseResponse<UserEntity>> register(@Query("phone") String account, @Query("password") String password, @Query("appType") String appType);

    /**
     * @param phone    手机号
     * @param password 密码
     */
    @Deprecated
    @GET("anon/businessuser/forgetpassword.hz")
    Observable<BaseResponse<String>> changePassword(@Query("phone") String phone, @Query("password") String password);

    @GET
    Observable<BaseResponse<String>> NewChangePassword(@Url String url, @Query("phone") String phone, @Query("password") String password);



    /**
     * 通过手机的账号获取信息
     */
    @Deprecated
    @GET("anon/businessuser/select_detail_by_identityid.hz")
    Observable<BaseResponse<UserEntity>> getUserInfo(@Query("identityId") String userId);


    /**
     * 通过用户Id用户信息
     */
    @Deprecated
    @GET("anon/businessuser/select_detail.hz")
    Observable<BaseResponse<UserEntity>> getUserInfoByUserId(@Query("id") String userId);


    /**
     * 通过用户Id用户信息
     */
    @GET("anon/businessuser/select_detail_include_photo.hz")
    Observable<BaseResponse<UserEntity>> getUserInfoById(@Query("id") String userId);

    /**
     * 通过用户id查用户信息
     */
    @GET("/anon/businessuser/select_detail_include_photo.hz")
    Observable<BaseResponse<String>> getHZUserInfo(@Query("id") String userId);

    /**
     * Sends three identifiers as query keys and returns only a String payload. The caller must
     * read that string to learn the check result.
     */
    @GET("anon/carboxuser/check_bindbox.dev")
    Observable<BaseResponse<String>> checkBindBox(@Query("iotId") String iotId, @Query("identityId") String identityId, @Query("userKeyid") String userId);

    /**
     * 修改用户钥匙设备号
     *
     * @return 修改设备号
     */
    @GET("anon/businessuser/update_identityid.hz")
    Observable<BaseResponse<String>> updateIdentityId(@Query("identityId") String loginId, @Query("loginType") String loginType, @Query("openId") String openId);

    /**
     * 获取验证码
     *
     * @param phoneNum 手机号
     * @param type     验证码类类型，0为测试、1为注册、2为登陆
     */
    @Deprecated
    @GET("anon/sms/send_code.hz")
    Observable<BaseResponse<String>> getAuthCode(@Query("phone") String phoneNum, @Query("type") String type);

    @GET
    Observable<BaseResponse<String>> getAuthCode(@Url String url, @Query("phone") String phoneNum, @Query("type") String type);

    /**
     * 修改用户基本信息
     */
    @Headers("Content-Type:application/json;charset=utf-8")
    @POST("anon/businessuser/save.hz")
    Observable<BaseResponse<UserEntity>> changeUserInfo(@Body RequestBody requestBody);


    /**
     * 获取微信用户AccessToken
     *
     * @param appId 公众号的唯一标识
     * @param secret 公众号的appsecret
     * @param code     填写第一步获取的code参数
     * @param grantType 指定为authorization_code
     */
    @GET(Urls.WX_LOGIN_GET_ACCESS_TOKEN)
    Observable<String> getWXAccessToken(@Query("appid") String appId, @Query("secret") String secret, @Query("code") String code, @Query("grant_type") String grantType);

    /**
     * 获取用户个人信息
     */
    @GET(Urls.WX_LOGIN_GET_USER_INFO)
    Observable<String> getWXUserInfo(@Query("access_token") String accessToken, @Query("openid") String openId);


    /**
     * 发送用户使用意见反馈
     */
    @Headers("Content-Type:application/json;charset=utf-8")
    @POST("anon/userview/save.hz")
    Observable<BaseResponse<JSONObject>> sendUserFeedBack(@Body RequestBody requestBody);

    /**
     * 更新头像
     */
    @Multipart
    @POST("anon/AppUser/update_user_photo.hz")
    Observable<BaseResponse<String>> updateUserPhoto(@Part("id") RequestBody id, @Part MultipartBody.Part file);

    /**
     * Overloads the deprecated two-argument changePassword by arity. This three-argument form
     * identifies the user by id and sends both the old and the new value.
     */
    @GET("anon/AppUser/update_password.hz")
    Observable<BaseResponse<String>> changePassword(@Query("id") String id, @Query("oldPassword") String oldPsd, @Query("newPassword") String newPsd);

}
