/*
 * Builds one Retrofit service for form POSTs that send a uuid. It uses the shared OkHttp client
 * from TmOkClient, the standard Gson converter and the RxJava2 call adapter. The holder class
 * creates the instance on the first getService call.
 */
package com.pelnelix.ventures.tm_qing_news.network;

import com.pelnelix.ventures.devkit.network.TmOkClient;
import com.pelnelix.ventures.tm_qing_news.pojo.BaseResult;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class Api2 {

    private static class SingleHolder{

        private static final Api2 INSTANCE = new Api2();
    }

    private ApiService2 mService;

    private Api2(){

        OkHttpClient tmOkClient = TmOkClient.getInstance().internalEngine();
        Retrofit retrofit = new Retrofit.Builder()
                .client(tmOkClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(TmOkClient.SAAS_V2)
                .build();
        mService = retrofit.create(ApiService2.class);
    }

    public static ApiService2 getService() {
        return SingleHolder.INSTANCE.mService;
    }


    public  interface ApiService2 {

        @FormUrlEncoded
        @POST
        Observable<BaseResult> addNums(@Url String url, @HeaderMap Map<String, Object> headerMap, @Field("uuid") String uuid);
    }

}
