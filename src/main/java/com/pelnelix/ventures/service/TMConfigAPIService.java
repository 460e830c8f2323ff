/*
 * Retrofit declarations that fetch app configuration from a posted body and cover-image suffixes
 * by client, each returning the raw response body as an Observable.
 */
package com.pelnelix.ventures.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TMConfigAPIService {

    /*获取配置信息*/
    @POST("api/Appconf/getConfig")
    io.reactivex.Observable<ResponseBody> getConfig(@Body RequestBody body);

    /*获取封面选图*/
    @GET("/api/Upload/getImageSuffix")
    io.reactivex.Observable<ResponseBody> getImageSuffix(@Query("client") String client);
}
