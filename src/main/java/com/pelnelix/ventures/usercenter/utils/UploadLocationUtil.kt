/*
 * Gets the device location and reports a city name to an optional callback, then posts the
 * location to the server. uploadLocation reads the member id and checks the coarse-location
 * permission. If it is missing, it asks for permissions. If it is granted, a worker thread fetches
 * the location, stores it in tmLocationInfo and sends message 1 to a Handler. The Handler calls
 * refreshLocation, which picks the city to report and calls handleNetUpload. All state sits in the
 * singleton's fields, so uploadLocation must run before any upload, because it sets the member id
 * and the server model.
 */
package com.pelnelix.ventures.usercenter.utils

import android.Manifest
import android.app.Activity
import android.os.Handler
import android.os.Message
import android.text.TextUtils

import androidx.core.app.ActivityCompat

import com.amap.api.location.AMapLocation
import com.google.gson.JsonObject
import com.pelnelix.ventures.api.callback.RxStringCallback
import com.pelnelix.ventures.bean.TMLocationInfo
import com.pelnelix.ventures.bean.utils.TMLocationUtils
import com.pelnelix.ventures.bean.utils.TMSharedPUtil
import com.pelnelix.ventures.log.TMLog
import com.pelnelix.ventures.tools.GsonUtil
import com.pelnelix.ventures.usercenter.server.TMLoginedUserAjaxModel
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl
import com.quavovik.permissionlib.TMPermission

object UploadLocationUtil {

    /**
     * Created when the object is first initialized, so its no-argument Handler binds to the Looper
     * of that initializing thread.
     */
    private val locationHandler = LocationHandler()
    private var mMemberId = 0
    private lateinit var mTMLoginedUserAjaxModel: TMLoginedUserAjaxModel
    /**
     * Optional. Every use checks isInitialized first, so with no callback set the results are not
     * reported to anyone.
     */
    lateinit var mCallBack: CallBack
    /**
     * Replaced on each uploadLocation call. The worker thread writes it and refreshLocation later
     * reads it.
     */
    lateinit var tmLocationInfo: TMLocationInfo

    fun uploadLocation(activity: Activity) {
        mMemberId = TMSharedPUtil.getTMUser(activity).member_id
        mTMLoginedUserAjaxModel =
                TMLoginedUserAjaxModelImpl.getInstance(activity)
        tmLocationInfo = TMLocationInfo()
        // Only the coarse permission is checked. When it is missing, fine and coarse are both
        // requested with code 1207, and this call neither fetches a location nor tells mCallBack
        // anything.
        if (!TMPermission.getInstance().hasPermission(
                activity,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
            ActivityCompat.requestPermissions(
                activity, arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ), 1207
            )
        } else {
            // getLocation runs off the calling thread, and its result reaches refreshLocation only
            // through message 1 on locationHandler.
            Thread(Runnable {
                tmLocationInfo = TMLocationUtils.getLocation(activity)
                val message = Message()
                message.what = 1
                locationHandler.sendMessage(message)
            }).start()
        }
    }

    /**
     * Messages whose what is not 1 are passed to the base Handler and otherwise ignored.
     */
    private class LocationHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 ->// 结果
                    refreshLocation()
            }
        }
    }


    /**
     * The success callback reports addressComponent.city on a successful auto location, and
     * defaultCity.city whenever that was the city checked as non-empty.
     */
    private fun refreshLocation() {
        //判断是否是自动定位 并且是否定位成功
        if (tmLocationInfo.isAutoLocation) {
            // An errorCode of 0 counts as a successful auto location, and the auto-located city is
            // reported.
            if (tmLocationInfo.errorCode == 0) {
                //回调接口 返回定位结果
                if (::mCallBack.isInitialized) {
                    mCallBack.success(tmLocationInfo.addressComponent.city)
                }
                //上传定位到服务器
                handleNetUpload(tmLocationInfo)
            } else if (!TextUtils.isEmpty(tmLocationInfo.defaultCity.city)) {
                if (::mCallBack.isInitialized) {
                    mCallBack.success(tmLocationInfo.defaultCity.city)
                }
                //上传定位到服务器
                handleNetUpload(tmLocationInfo)
            } else {
                // The auto location failed and there is no default city, so an error is reported
                // and nothing is uploaded.
                if (::mCallBack.isInitialized) {
                    mCallBack.error("定位失败")
                }
            }
        } else { //手动选择城市
            // For a manually chosen city, only defaultCity is consulted, and errorCode is ignored.
            if (!TextUtils.isEmpty(tmLocationInfo.defaultCity.city)) {
                if (::mCallBack.isInitialized) {
                    mCallBack.success(tmLocationInfo.defaultCity.city)
                }
                //上传定位到服务器
                handleNetUpload(tmLocationInfo)
            } else {
                if (::mCallBack.isInitialized) {
                    mCallBack.error("定位失败")
                }
            }
        }
    }

    //网络上传定位
    private fun handleNetUpload(location: TMLocationInfo) {
        // The body nests location_info as a JSON string, not an object, for example
        // {"member_id":5,"location_info":"{\"longitude\":116.3,\"latitude\":39.9,\"city\":\"X\"}"}.
        val params = JsonObject()
        params.addProperty("member_id", mMemberId)
        val locationInfo = JsonObject()
        // Coordinates and the code fields are sent only when a location object exists. Otherwise
        // only addressComponent fields can appear.
        if (location.location != null) {
            // 经纬度
            locationInfo.addProperty("longitude", location.location.longitude)
            locationInfo.addProperty("latitude", location.location.latitude)
            // cityCode, adCode and address are read through the AMapLocation type of the same
            // location object.
            val mLocation = location.location as AMapLocation
            if (!TextUtils.isEmpty(mLocation.cityCode)) {
                // 城市编号
                locationInfo.addProperty("citycode", mLocation.cityCode)
            }
            if (!TextUtils.isEmpty(mLocation.adCode)) {
                // 地区编码
                locationInfo.addProperty("adcode", mLocation.adCode)
            }
            if (!TextUtils.isEmpty(mLocation.address)) {
                // 地址
                locationInfo.addProperty("address", mLocation.address)
            }
        }
        // Each address field is added only when non-empty, so a missing key means the value was
        // blank or null.
        if (location.addressComponent != null) {
            if (!TextUtils.isEmpty(location.addressComponent.province)) {
                // 省
                locationInfo.addProperty("province", location.addressComponent.province)
            }
            if (!TextUtils.isEmpty(location.addressComponent.city)) {
                // 市
                locationInfo.addProperty("city", location.addressComponent.city)
            }
            if (!TextUtils.isEmpty(location.addressComponent.district)) {
                // 区
                locationInfo.addProperty("district", location.addressComponent.district)
            }
        }
        // 地址信息
        params.addProperty("location_info", GsonUtil.gson.toJson(locationInfo))
        TMLog.d(
            "handleNetUpload",
            "handleNetUpload: " + GsonUtil.gson.toJson(params)
        )
        // The request body is the params object's JSON text. Cancellation and errors are swallowed
        // without telling mCallBack.
        mTMLoginedUserAjaxModel.addLocationInfo(params.toString(), object : RxStringCallback() {
            override fun onCancel(tag: Any, e: Throwable) {
            }

            override fun onError(tag: Any, e: Throwable) {
            }

            override fun onNext(tag: Any?, s: String?) {
                TMLog.d(TAG, "onNext: $s")
                val jsonObject: JsonObject =
                    GsonUtil.gson.fromJson(s, JsonObject::class.java)
                // A response without a code key ends handling here.
                if (!jsonObject.has("code")) {
                    return
                }
                val code = jsonObject["code"].asInt
            }

        })
    }

    /**
     * Both methods have empty default bodies, so an implementer can override only the one it
     * needs.
     */
    interface CallBack {

        fun error(msg: String) {}

        fun success(result: String) {}
    }
}
