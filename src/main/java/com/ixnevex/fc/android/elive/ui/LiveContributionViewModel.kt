/*
 * Fetches the contribution list for mRoomId with the fixed arguments 100 and 1 and posts the
 * nested data list to mContribution; mRoomId must be set before the call.
 */
package com.ixnevex.fc.android.elive.ui

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.ixnevex.fc.android.elive.network.SaasApi
import com.ixnevex.fc.android.elive.pojo.UserInfo
import com.ixnevex.fc.android.elive.utils.add

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LiveContributionViewModel(application: Application) : BaseLiveViewModel(application) {
    val mContribution = MutableLiveData<List<UserInfo>>()
    var mRoomId = 0L


    fun getContributionList() {
        val dis = SaasApi.service.getContributionList(mRoomId, 100, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Posts null when either data level is missing; errors only print, leaving
                // mContribution unchanged.
                mContribution.value = it.data?.data
            },
                { it.printStackTrace() })

        dis.add(mCompositeDisposable)


    }
}
