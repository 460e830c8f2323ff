/*
 * Loads the gift catalogue and sends gifts for the room whose id is in mLiveId, publishing the
 * outcomes through LiveData. Both requests run on the io scheduler and deliver on the main thread.
 * Their subscriptions are added to mCompositeDisposable. queryGiftList fills mGiftList. sendGift
 * posts a GiftWrap on code 200, or a message in mMsg followed by null in mSendGiftRes otherwise.
 */
package com.ixnevex.fc.android.elive.ui

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.ixnevex.matrixnum.network.NetDataUtil
import com.ixnevex.fc.android.elive.network.SaasApi
import com.ixnevex.fc.android.elive.pojo.Gift
import com.ixnevex.fc.android.elive.pojo.GiftWrap
import com.ixnevex.fc.android.elive.pojo.SendGift
import com.ixnevex.fc.android.elive.pojo.TResp
import com.ixnevex.fc.android.elive.utils.add

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LiveGiftViewModel(application: Application) : BaseLiveViewModel(application) {

    var mLiveId : Long = 0
    val mGiftList: MutableLiveData<List<Gift>> = MutableLiveData()
    val mSendGiftRes: MutableLiveData<GiftWrap> = MutableLiveData()
    val mMsg : MutableLiveData<String> = MutableLiveData()

    fun queryGiftList(){
        // Errors are only printed, so mGiftList keeps its previous value.
        SaasApi.service.getGiftList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({resp : TResp<List<Gift>> ->
                    mGiftList.value = resp.data
                }, { t : Throwable ->
                    t.printStackTrace()
                }).add(mCompositeDisposable)
    }

    fun sendGift(gift: Gift){
        // Sends the gift id, the count stored in giftNum and the current mLiveId.
        SaasApi.service.sendGift(gift.id ,gift.giftNum ,mLiveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({resp : TResp<SendGift> ->
                    if(resp.code == 200) {
                        mSendGiftRes.value = GiftWrap(gift, resp.data)
                    } else {
                        // The message is posted before the null result, so observers show the tip
                        // before the screen closes.
                        mMsg.value = resp.message
                        mSendGiftRes.value = null
                    }

                }, { t : Throwable ->
                    t.printStackTrace()
                    // Network errors follow the same path as a non-200 code: a message from
                    // NetDataUtil first, then a null result.
                    mMsg.value = NetDataUtil.getMessage(t)
                    mSendGiftRes.value = null
                }).add(mCompositeDisposable)
    }
}
