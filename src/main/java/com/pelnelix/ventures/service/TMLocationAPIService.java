/*
 * Retrofit declaration that asks the server to geocode a location, sending every map entry as a
 * query parameter.
 */
package com.pelnelix.ventures.service;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface TMLocationAPIService {

    /*获取服务偶位置信息*/
    @GET("/api/Lbs/geocoder")
    io.reactivex.Observable<ResponseBody> getLocationGeocoder(@QueryMap Map<String, Object> params);
}
