/*
 * Retrofit declarations that read the transcode configuration and submit images to be turned into
 * video; both send the caller's token as a header.
 */
package com.pelnelix.ventures.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface TMTransCodeAPIService {
    /*获取配置信息*/
    @GET("/api/System/getTranscode")
    io.reactivex.Observable<ResponseBody> getTransCodeConfig(@Header("token") String token);

    /*提交图片获取视频*/
    @POST("/api/Osstranscode/submitTranscode")
    io.reactivex.Observable<ResponseBody> submitTransCode(@Header("token") String token, @Body RequestBody body);
}
