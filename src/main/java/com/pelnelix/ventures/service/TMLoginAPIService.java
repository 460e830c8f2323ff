/*
 * Retrofit declarations for sign-in, sign-out, registration, third-party login and binding,
 * verification codes and configuration. Each returns the raw response body as an Observable for
 * the caller to parse.
 */
package com.pelnelix.ventures.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Paths without a leading slash resolve against the base URL's path, and those with one resolve
 * against the host root. The two oauth2 calls declare a JSON Content-Type header for their bodies,
 * and bind also sends the token as a header.
 */
public interface TMLoginAPIService {
    /*用户登录*/
    @POST("member/login/memberLogin")
    io.reactivex.Observable<ResponseBody> login(@Body RequestBody body);

    /*注销*/
    @GET("member/login/memberLogout")
    io.reactivex.Observable<ResponseBody> logout();

    /*注册*/
    @POST("member/login/register")
    io.reactivex.Observable<ResponseBody> register(@Body RequestBody body);

    /*第三方登录*/
    @POST("/member/login/anotherLogin/")
    io.reactivex.Observable<ResponseBody> loginThird(@Body RequestBody body);

    /*注销用户*/
    @GET("member/login/memberCancel")
    io.reactivex.Observable<ResponseBody> cancellation();

    /*获取验证码*/
    @POST("member/member/sendMsg")
    io.reactivex.Observable<ResponseBody> getValidateCode(@Body RequestBody body);

    /*获取验证码*/
    @POST("/member/member/sendMsgV2")
    io.reactivex.Observable<ResponseBody> sendMsgV2(@Body RequestBody body);

    /*获取配置信息*/
    @GET("/api/Configs/getConfigs")
    io.reactivex.Observable<ResponseBody> getConfigs();

    /*第三方登录 绑定关系*/
    @Headers({"Content-Type: application/json"})
    @POST("/member/oauth2/bind")
    io.reactivex.Observable<ResponseBody> thirdOauth2Bind(@Header("token") String token, @Body RequestBody body);

    /*第三方登录 验证*/
    @Headers({"Content-Type: application/json"})
    @POST("/member/oauth2/login")
    io.reactivex.Observable<ResponseBody> thirdOauth2Login(@Body RequestBody body);

}
