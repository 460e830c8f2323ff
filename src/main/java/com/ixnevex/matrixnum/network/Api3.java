/*
 * A lazily created Retrofit singleton on ServerConfig.VERSION_URL, used to send and check SMS
 * verification codes by mobile number.
 */
package com.ixnevex.matrixnum.network;

import com.ixnevex.matrixnum.bean.BaseResult;
import com.ixnevex.matrixnum.config.ServerConfig;

import io.reactivex.Observable;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class Api3 {
    private ApiService3 mService;

    /**
     * Created once, on the first getService call, by JVM class initialisation.
     */
    private static class SingleHolder {
        private static final Api3 INSTANCE = new Api3();
    }

    public static ApiService3 getService() {
        return SingleHolder.INSTANCE.mService;
    }

    public Api3() {
        // Uses the OkHttpClient from SendCodeUtils, not TmOkClient's, so these requests carry that
        // client's configuration.
        OkHttpClient client = SendCodeUtils.getInstance().internalEngine();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(ServerConfig.VERSION_URL)
                .build();
        mService = retrofit.create(ApiService3.class);
    }


    /**
     * Both calls post form-encoded fields. Their Observables, from create(), run the request on
     * the subscribing thread when subscribed.
     */
    public interface ApiService3 {
        /**
         * 发送短信验证码
         */
        @FormUrlEncoded
        @POST("member/member/sendMsg")
        Observable<BaseResult> sendMsgCode(
                @Field("mobile") String mobile,
                @Field("state") String state);

        /**
         * 验证验证码是否正确
         */
        @FormUrlEncoded
        @POST("member/member/checkCode")
        Observable<BaseResult> checkCode(
                @Field("mobile") String mobile,
                @Field("code") String code);


    }


}
