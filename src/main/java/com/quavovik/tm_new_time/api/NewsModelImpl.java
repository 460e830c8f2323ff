/*
 * Builds HTTP clients for the news endpoints and hands them out as two lazily created singletons:
 * one adds the encryption header and interceptor, the other does not. Each instance configures
 * TMApiManager with the shared base URL, timeouts of 30, RxJava2 and Gson adapters, logging and an
 * SSL socket factory, and then creates NewsApiService from it. Request methods pass a service
 * call, plus an RxSubscriber tagged with its URL constant, to the manager.
 */
package com.quavovik.tm_new_time.api;

import android.content.Context;

import com.pelnelix.ventures.api.RxSubscriber;
import com.pelnelix.ventures.api.TMApiManager;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.api.encrypt.EncryptInterceptor;
import com.pelnelix.ventures.api.interceptor.LogInterceptor;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.inf.SSLHelper;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NewsModelImpl implements NewsModel {

    private final  NewsApiService newsApiService;
    private final Context mContext;
    private final TMApiManager newsApiManager;
    private volatile static NewsModelImpl instance;
    private volatile static NewsModelImpl instanceNotEncrypt;

    /**
     * Defaults to the encrypted variant; only getInstance uses this constructor.
     */
    private NewsModelImpl(Context context) {
        this(context, true);
    }

    private NewsModelImpl(Context context, boolean isEncrypt) {
        mContext = context;
        TMApiManager.Builder builder = new TMApiManager.Builder(context.getApplicationContext())
                .baseUrl(TMServerConfig.BASE_URL)
                .connectTimeout(30)
                .readTimeout(30)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addInterceptor(new LogInterceptor())
                .addSSLSocketFactory(SSLHelper.getSSLSocketFactory(context.getApplicationContext()))
                .addCache(false);
        // The header and interceptor must be added before build(), because the manager and service
        // are created from the finished builder.
        if (isEncrypt) {
            //加解密部分
            builder.addHeader(new TMEncryptBean().getEncryptHeader());
            builder.addInterceptor(new EncryptInterceptor(context));
        }
        newsApiManager = builder.build();
        newsApiService = newsApiManager.create(NewsApiService.class);
    }

    /**
     * Double-checked locking. The volatile field makes the fully built instance visible to other
     * threads, and the second null check inside the lock stops two threads that both saw null from
     * building twice. Only the first caller's context is kept; later contexts are ignored.
     */
    public static NewsModelImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (NewsModelImpl.class) {
                if (instance == null) {
                    instance = new NewsModelImpl(context);
                }
            }
        }
        return instance;
    }

    /**
     * Uses the same pattern as getInstance and locks the same class monitor, so building either
     * variant briefly blocks building the other.
     */
    public static NewsModelImpl getInstanceNotEncrypt(Context context) {
        if (instanceNotEncrypt == null) {
            synchronized (NewsModelImpl.class) {
                if (instanceNotEncrypt == null) {
                    instanceNotEncrypt = new NewsModelImpl(context, false);
                }
            }
        }
        return instanceNotEncrypt;
    }

    /**
     * The result is delivered asynchronously through callback, and the subscriber also carries the
     * endpoint path constant.
     */
    @Override
    public void getGdyInfo(String token, RxStringCallback callback) {
        newsApiManager.call(newsApiService.getGdyInfo(token), new RxSubscriber<String>(NewsUrlConfig.GET_GDY_INFO,  callback));
    }
}
