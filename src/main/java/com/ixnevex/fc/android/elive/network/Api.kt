/*
 * Builds one Retrofit service on first use against the app server's BASE_URL, parsing JSON with
 * Gson and returning RxJava 2 Observables.
 */
package com.ixnevex.fc.android.elive.network

import com.ixnevex.fc.android.elive.pojo.AppConfig
import com.ixnevex.fc.android.elive.pojo.TResp
import com.pelnelix.ventures.config.TMServerConfig
import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/** The app's own server: the cloud config that names the live platform. */
object Api {

    val service: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(TMServerConfig.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(ApiService::class.java)
    }

    interface ApiService {
        /**
         * config_id selects the stored config to fetch; the answer arrives wrapped in TResp with
         * an AppConfig body.
         */
        @GET("fcinformation/AppConfig/getConf")
        fun getAppConfig(@Query("config_id") configId: Int): Observable<TResp<AppConfig>>
    }
}
