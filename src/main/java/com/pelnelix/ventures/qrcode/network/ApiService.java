/*
 * Declares Retrofit endpoints with paths relative to the base URL that NetManager configures, and
 * each call returns an RxJava Observable whose body Gson parses into the named result type.
 * saveDevice posts a form field named data, and getAppConfig sends config_id as a query parameter.
 */
package com.pelnelix.ventures.qrcode.network;

import com.pelnelix.ventures.qrcode.pojo.AppConfig;
import com.pelnelix.ventures.qrcode.pojo.BaseResult;
import com.pelnelix.ventures.qrcode.pojo.TResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * 上报设备信息接口
     *
     * @param data JSON String
     * @return {@link BaseResult}
     */
    @FormUrlEncoded
    @POST("fcpublic/device/save")
    Observable<BaseResult> saveDevice(@Field("data") String data);

    /**
     * 获取二维码白名单
     * @param configId
     * @return
     */
    @GET("fcinformation/AppConfig/getConf")
    Observable<TResult<AppConfig>> getAppConfig(@Query("config_id")int configId);

}
