/*
 * Loads profile data for a live host and for a user, reports the last loaded profile, and follows
 * or unfollows by matrix id, exposing each result through its own MutableLiveData. Every request
 * runs on the io scheduler and delivers on the main thread, which lets the callbacks call setValue
 * directly. getLiverInfo and getUserInfo both write mInfoUserId, so report targets whichever
 * profile finished loading last.
 */
package com.ixnevex.fc.android.elive.ui

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.ixnevex.fc.android.elive.network.SaasApi
import com.ixnevex.fc.android.elive.pojo.UserInfo
import com.ixnevex.fc.android.elive.utils.add

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class InfoViewModel(application: Application) : BaseLiveViewModel(application) {

    val mLiverInfo = MutableLiveData<UserInfo>()
    val mUserInfo = MutableLiveData<UserInfo>()

    val mMsg = MutableLiveData<String>()
    val mMyInfo = MutableLiveData<UserInfo>()

    var mLiverName: String? = null
    var mLiverHead: String? = null
    /**
     * Id used by report; it stays 0 until a profile load delivers, and a response with null data
     * also sets it back to 0.
     */
    private var mInfoUserId = 0L

    var mUserId = 0L
    var mMatrixId = 0L

    val mFollowSucceed = MutableLiveData<Boolean>()

    fun getLiverInfo(matrixId: Long) {
        val dis = SaasApi.service.getLiverInfo(matrixId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mLiverInfo.setValue(it.data)
                mInfoUserId = it.data?.id ?: 0
            }, {
                it.printStackTrace()
                // On failure, observers of mLiverInfo receive null, whereas a failed getUserInfo
                // posts nothing to mUserInfo.
                mLiverInfo.setValue(null)
            })
        dis.add(mCompositeDisposable)
    }

    fun getUserInfo(userId: Long) {
        val dis = SaasApi.service.getUserInfo(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mUserInfo.setValue(it.data)
                mInfoUserId = it.data?.id ?: 0
            }, {
                it.printStackTrace()
            })
        dis.add(mCompositeDisposable)
    }

    fun report() {
        val dis = SaasApi.service.report(mInfoUserId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only success posts to mMsg, with a fixed text; an error just prints its stack
                // trace.
                mMsg.value = "举报成功"
            }, {
                it.printStackTrace()
            })
        dis.add(mCompositeDisposable)
    }

    fun getMyInfo() {
        val dis = SaasApi.service.getMyInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mMyInfo.value = it.data
            }, {
                it.printStackTrace()
            })
        dis.add(mCompositeDisposable)
    }

    fun follow(matrixId: Long) {
        followDis(matrixId, 1)
    }

    fun disFollow(matrixId: Long) {
        followDis(matrixId, 0)
    }

    /**
     * status is 1 from follow and 0 from disFollow. mFollowSucceed is true only for response code
     * 200, so a response with code 500 gives false, and a request error also gives false.
     */
    private fun followDis(matrixId: Long, status: Int) {
        val dis = SaasApi.service.follow(matrixId, status)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mFollowSucceed.value = (it.code == 200)
            }, {
                it.printStackTrace()
                mFollowSucceed.value = false
            })
        dis.add(mCompositeDisposable)
    }
}
