/*
 * Backs a personal home page: loading another member's info, loading the page config, and
 * following or unfollowing. Unlike the list models, each LiveData carries the whole BaseModel
 * wrapper. Every error or cancel posts null, so observers must check for null before reading the
 * code or data. The follow and unfollow methods take a JsonObject and serialize it to JSON text
 * before sending it.
 */
package com.pelnelix.ventures.usercenter.viewModel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.usercenter.server.bean.BaseModel;
import com.pelnelix.ventures.usercenter.server.bean.OtherMemberInfoBean;
import com.pelnelix.ventures.usercenter.server.bean.PersonalHomePageConfigBean;
import com.pelnelix.ventures.usercenter.server.callback.RxUCCommonCallback;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;

public class PersonalHomePageViewModel extends UCBaseViewModel {

    /**
     * A null value here means the request failed or was cancelled. On success the wrapper is
     * passed through without any checks.
     */
    public MutableLiveData<BaseModel<OtherMemberInfoBean>> otherMemberInfoBeanLiveData = new MutableLiveData<>();

    public MutableLiveData<BaseModel<PersonalHomePageConfigBean>> personalHomePageConfigBeanLiveData = new MutableLiveData<>();

    /**
     * Follow and unfollow results go to separate LiveData fields, so a screen can observe each
     * action on its own.
     */
    public MutableLiveData<BaseModel<Object>> focusOnLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseModel<Object>> focusOffLiveData = new MutableLiveData<>();


    /**
     * 获取他人信息
     *
     * @param context
     * @param memberId
     */
    public void getOtherMemberInfo(Context context, int memberId) {
        // The caller's memberId alone chooses whose info is loaded.
        TMLoginedUserAjaxModelImpl.getInstance(context).getOtherMemberInfo(memberId, new RxUCCommonCallback<BaseModel<OtherMemberInfoBean>>() {
            @Override
            public void onNext(Object tag, int code, String msg, BaseModel<OtherMemberInfoBean> json) {
                // The response is posted unchecked, unlike in the list models. Judging its code
                // and message is left to the observer.
                otherMemberInfoBeanLiveData.postValue(json);
            }

            @Override
            public void onError(Object tag, Throwable msg) {
                // Null stands for both failure and cancel, and observers cannot tell the two
                // apart.
                otherMemberInfoBeanLiveData.postValue(null);
            }

            @Override
            public void onCancel(Object tag, Throwable msg) {
                otherMemberInfoBeanLiveData.postValue(null);
            }
        });
    }


    /**
     * 获取个人主页配置
     *
     * @param context
     */
    public void getPersonalHomePageConfig(Context context) {
        TMLoginedUserAjaxModelImpl.getInstance(context).getPersonalHomePageConfig(new RxUCCommonCallback<BaseModel<PersonalHomePageConfigBean>>() {
            @Override
            public void onNext(Object tag, int code, String msg, BaseModel<PersonalHomePageConfigBean> json) {
                personalHomePageConfigBeanLiveData.postValue(json);
            }

            @Override
            public void onError(Object tag, Throwable msg) {
                personalHomePageConfigBeanLiveData.postValue(null);
            }

            @Override
            public void onCancel(Object tag, Throwable msg) {
                personalHomePageConfigBeanLiveData.postValue(null);
            }
        });
    }

    /**
     * 关注他
     *
     * @param context
     * @param params
     */
    public void focusOn(Context context, JsonObject params) {
        // The JsonObject is turned into its compact JSON text before the request is made, so the
        // request model receives a String, not the object.
        TMLoginedUserAjaxModelImpl.getInstance(context).focusOn(GsonUtil.gson.toJson(params), new RxUCCommonCallback<BaseModel<Object>>() {
            @Override
            public void onNext(Object tag, int code, String msg, BaseModel<Object> json) {
                focusOnLiveData.postValue(json);
            }

            @Override
            public void onError(Object tag, Throwable msg) {
                focusOnLiveData.postValue(null);
            }

            @Override
            public void onCancel(Object tag, Throwable msg) {
                focusOnLiveData.postValue(null);
            }
        });
    }

    /**
     * 取消关注
     *
     * @param context
     * @param params
     */
    public void focusOff(Context context, JsonObject params) {
        // Mirrors focusOn but writes to focusOffLiveData. A null post again means error or cancel.
        TMLoginedUserAjaxModelImpl.getInstance(context).focusOff(GsonUtil.gson.toJson(params), new RxUCCommonCallback<BaseModel<Object>>() {
            @Override
            public void onNext(Object tag, int code, String msg, BaseModel<Object> json) {
                focusOffLiveData.postValue(json);
            }

            @Override
            public void onError(Object tag, Throwable msg) {
                focusOffLiveData.postValue(null);
            }

            @Override
            public void onCancel(Object tag, Throwable msg) {
                focusOffLiveData.postValue(null);
            }
        });
    }
}
