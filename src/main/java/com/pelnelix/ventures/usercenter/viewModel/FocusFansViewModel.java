/*
 * Loads the follow list and publishes it through one LiveData. Success, error and cancel each end
 * in a post, so an observer of this request gets a non-null list in every case.
 */
package com.pelnelix.ventures.usercenter.viewModel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.pelnelix.ventures.usercenter.server.bean.BaseModel;
import com.pelnelix.ventures.usercenter.server.bean.FocusFansBean;
import com.pelnelix.ventures.usercenter.server.bean.FocusFansModel;
import com.pelnelix.ventures.usercenter.server.callback.RxUCCommonCallback;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FocusFansViewModel extends UCBaseViewModel {
    public MutableLiveData<List<FocusFansBean>> focusListLiveData = new MutableLiveData<>();

    public void getFocusFansList(Context context, Map<String, Object> params) {
        TMLoginedUserAjaxModelImpl.getInstance(context).getFocusList(params, new RxUCCommonCallback<BaseModel<FocusFansModel>>() {
            @Override
            public void onNext(Object tag, int code, String msg, BaseModel<FocusFansModel> json) {
                    // A missing response, missing data or missing list all collapse to an empty
                    // list. Because of this, the UI cannot tell "no follows" apart from a
                    // malformed reply.
                    if (json != null && json.getData() != null && json.getData().getList() != null) {
                        // postValue works from any thread. If several values are posted before the
                        // main thread dispatches, observers see only the latest one.
                        focusListLiveData.postValue(json.getData().getList());
                    } else {
                        focusListLiveData.postValue(new ArrayList<>());
                    }

            }

            @Override
            public void onError(Object tag, Throwable msg) {
                // Failure and cancel post the same empty list, which looks identical to an empty
                // result.
                focusListLiveData.postValue(new ArrayList<>());

            }

            @Override
            public void onCancel(Object tag, Throwable msg) {
                focusListLiveData.postValue(new ArrayList<>());

            }
        });
    }
}
