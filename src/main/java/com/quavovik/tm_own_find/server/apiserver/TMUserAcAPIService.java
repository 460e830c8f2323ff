package com.quavovik.tm_own_find.server.apiserver;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Description:api接口服务
 */
public interface TMUserAcAPIService {
    // 获取发现页布局信息 公共样式
    @GET("/tmgc_discover/Modelclient/discoverInfo")
    Observable<ResponseBody> discoverInfo();

    // 获取发现页布局信息
    @GET("/clzjcscscs_i2caN/Modelclient/discoverInfo")
    Observable<ResponseBody> discoverInfoNew();

    // 获取历史最近使用的  后台配置信息
    @GET("/clzjcscscs_i2can/Systemclient/getHistoryAppConf")
    Observable<ResponseBody> getHistoryAppConf();

    // 获取历史最近使用的
    @GET("/clzjcscscs_i2can/Systemclient/getHistoryApp")
    Observable<ResponseBody> getHistoryApp(@Query("member_id") int member_id);

    // 设置最近使用的
    @POST("/clzjcscscs_i2can/Systemclient/setHistoryApp")
    Observable<ResponseBody> setHistoryApp(@Body RequestBody json);

    // 获取天气
    @GET("/clzjcscscs_i2can/layoutclient/getWeather")
    Observable<ResponseBody> getWeather(@Query("from") int from, @Query("lat") double lat, @Query("lng") double lng);

    // 获取发现页布局信息 高级样式
    @GET("/clzjcscscs_i2can/layoutclient/getLayoutInfo")
    Observable<ResponseBody> getAdvancedLayoutInfo(@QueryMap Map<String, Object> queryMap);

    // 判断是否显示Banner
    @GET("/clzjcscscs_i2can/systemclient/getbannershow")
    Observable<ResponseBody> getBannerShow();

    // 获取最近使用
    @GET("/clzjcscscs_i2can/layoutclient/getLayoutInfo")
    Observable<ResponseBody> getRecentUsed(@Header("token") String token, @QueryMap Map<String, Object> queryMap);

    // 推送最近使用
    @POST("/clzjcscscs_i2can/layoutclient/addRecent")
    Observable<ResponseBody> addRecentUsed(@Header("token") String token, @Body RequestBody json);
}
