/*
 * Fetches the app configuration through Api.service with argument 1, running the request on the
 * RxJava IO scheduler and delivering the TResp<AppConfig> result on the Android main thread.
 */
package com.ixnevex.fc.android.elive.repository

import com.ixnevex.fc.android.elive.network.Api
import com.ixnevex.fc.android.elive.pojo.AppConfig
import com.ixnevex.fc.android.elive.pojo.TResp

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LiveRepository {

    fun getConfig(): Observable<TResp<AppConfig>> =
        Api.service
            .getAppConfig(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

}
