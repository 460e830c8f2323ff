/*
 * Retrofit declarations that create and refresh video upload credentials and read a video's
 * information and progress; the query map supplies their parameters.
 */
package com.pelnelix.ventures.service;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;

/**
 * Creating credentials and reading video info send the token header, while refreshing sends only
 * the query map.
 */
public interface TMVideoAPIService {
    /*获取视频凭证*/
    @GET("/api/Vodvideo/createUploadVideo")
    io.reactivex.Observable<ResponseBody> getUploadVideoToken(@Header("token") String token, @QueryMap Map<String, Object> map);

    /*刷新视频凭证*/
    @GET("/api/Vodvideo/getRefreshUploadVideo")
    io.reactivex.Observable<ResponseBody> refreshUploadVideoToken(@QueryMap Map<String, Object> map);

    /*获取视频信息，进度*/
    @GET("/api/Vodvideo/getVideoInfo")
    io.reactivex.Observable<ResponseBody> getVideoInfo(@Header("token") String token, @QueryMap Map<String, Object> map);
}
