/*
 * Declares the discover module's Retrofit calls, each returned as an RxJava Observable.
 */
package com.pelnelix.ventures.tm_discover.network;

import com.pelnelix.ventures.tm_discover.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.pojo.TMWeather;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * 发现页的片区及其服务
     */
    @GET("fcfind/Service/index")
    Observable<Plates> getIndex(@Query("plate_id") int plateId);

    @GET
    Observable<TMWeather> getWeather(@Url String url, @Query("area") String area);
}
