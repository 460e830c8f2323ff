/*
 * Builds and caches a Retrofit BaseManage client whose requests carry the stored token in a
 * header. getInstence builds it lazily and rebuilds it when the token now held by TMSharedPUtil
 * differs from lastToken, so a token change reaches the next request. The static mContext must be
 * set before the first call, because the constructor reads the token through it, and also the SSL
 * factory when one is needed.
 */
package com.tm.zl01xsq_yrpwrmodule.utils;

import android.content.Context;

import com.pelnelix.ventures.api.BaseHeaderInterceptor;
import com.pelnelix.ventures.api.utils.Utils;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.inf.SSLHelper;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseManage;
import com.tm.zl01xsq_yrpwrmodule.views.retrofit.MyGsonConverterFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitUtil {
    //给外部的自行调用
    public static String URL="http://server.example";
    private static RetrofitUtil retrofitUtil=null;
    public static Context mContext;
    private BaseManage manage;
    //记录上次使用的token，用来检测token是否变化
    private static String lastToken="";

    private RetrofitUtil(){
        //显示访问网络的log日志
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BASIC logs request and response lines only, with no headers or bodies.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        //header上显示token
        final Map<String, String> headerMaps = new HashMap<>();
        // The token is read once per client, so this header stays fixed until getInstence rebuilds
        // the client.
        headerMaps.put("token", TMSharedPUtil.getTMToken(mContext));

        //记录最后一次token记录
        lastToken = TMSharedPUtil.getTMToken(mContext);

        OkHttpClient.Builder okhttpBuilder = new OkHttpClient
                .Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(httpLoggingInterceptor);


        //增加自定义的header
        okhttpBuilder.addInterceptor(new BaseHeaderInterceptor<>(Utils.checkNotNull(headerMaps, "header == null")));

        //增加https的加密
        if (SSLHelper.needSSL){
            // With needSSL set, a second header interceptor adds the encrypted headers and the
            // client uses the helper's socket factory.
            okhttpBuilder.addInterceptor(new BaseHeaderInterceptor<>(Utils.checkNotNull(new TMEncryptBean().getEncryptHeaderNew(), "header == null")))
                    .sslSocketFactory(SSLHelper.getSSLSocketFactory(mContext));
        }

        OkHttpClient okHttpClient  = okhttpBuilder.build();

        // Retrofit needs a base URL ending in a slash, which the fixed suffix provides.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(URL+"/zl01xsq_yrpwr/api/")
                .addConverterFactory(MyGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
        manage = retrofit.create(BaseManage.class);
    }

    /**
     * The first call creates the client with double-checked locking; later calls compare tokens.
     * For example, lastToken "a" against a stored "b" builds a new client that sends "b".
     */
    public static BaseManage getInstence(){
        if (retrofitUtil==null){
            synchronized (RetrofitUtil.class){
                if (retrofitUtil==null){
                    retrofitUtil=new RetrofitUtil();
                }
            }
        }else if (!lastToken.equals(TMSharedPUtil.getTMToken(mContext))){
            //token有变化时重新创建实例

            retrofitUtil = null;
            retrofitUtil = new RetrofitUtil();
        }
        return retrofitUtil.manage;
    }
}
