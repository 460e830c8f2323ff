/*
 * Builds one Retrofit client for the live endpoints and hands out its generated interface through
 * a lazily created singleton. Calls use TmOkClient's internal OkHttp engine, parse bodies with
 * Gson and return RxJava2 Observables. Every endpoint also takes a domain header.
 */
package com.ixnevex.matrixnum.network;

import com.ixnevex.matrixnum.bean.BaseResult;
import com.ixnevex.matrixnum.bean.LiveDetailResp;
import com.ixnevex.matrixnum.bean.LiveOnOffRep;
import com.ixnevex.matrixnum.bean.LiveRep;
import com.pelnelix.ventures.devkit.network.TmOkClient;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public class Api2 {
    private ApiService2 mService;

    /**
     * Holder idiom: the JVM initialises INSTANCE exactly once, on first access from getService,
     * without explicit locking.
     */
    private static class SingleHolder {
        private static final Api2 INSTANCE = new Api2();
    }

    public static ApiService2 getService() {
        return SingleHolder.INSTANCE.mService;
    }

    public Api2() {
        // Reuses the OkHttpClient from TmOkClient rather than building a new one.
        OkHttpClient client = TmOkClient.getInstance().internalEngine();
        // RxJava2CallAdapterFactory.create() makes synchronous calls: a request runs only when its
        // Observable is subscribed, on the subscribing thread. Retrofit also rejects a base URL
        // whose path lacks a trailing slash.
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(TmOkClient.SAAS_V2)
                .build();
        mService = retrofit.create(ApiService2.class);
    }


    /**
     * Relative paths resolve against SAAS_V2. addLive sends title and matrixid as multipart parts
     * plus a file part, and liveonoff posts form fields. The two GETs pass page or live id with
     * matrixid as query parameters.
     */
    public interface ApiService2 {

        /**
         * 添加直播信息
         */
        @Multipart
        @POST("live/api/UserLive/addLive")
        Observable<LiveRep> createQiniuLiveV2(
                @Header("domain") String domain,
                @Part("title") RequestBody title,
                @Part("matrixid") int matrixid,
                @Part MultipartBody.Part file
        );

        /**
         * 直播开始或停止
         */
        @FormUrlEncoded
        @POST("live/api/UserLive/liveonoff")
        Observable<LiveOnOffRep> openOffLiveV2(
                @Header("domain") String domain,
                @Field("user_id") int user_id,
                @Field("live_id") int live_id,
                @Field("status") int status
        );

        /**
         * 我的内容列表
         */
        @GET("live/api/index/matrixList")
        Observable<LiveDetailResp> getMyList(
                @Header("domain") String domain,
                @Query("page") int page,
                @Query("matrixid") int matrixId
        );


        /**
         * 删除我的内容
         */
        @GET("live/api/userLive/delLive")
        Observable<BaseResult> deleteLive(
                @Header("domain") String domain,
                @Query("live_id") int liveId,
                @Query("matrixid") int matrixId
        );
    }


}
