/*
 * Sends two requests through RetrofitUtil: one loads a user's topic lists and one follows a single
 * topic. Each is subscribed on the io scheduler and observed on the main thread. Results go to the
 * shared RequestCallBack tagged with request code 1 for the list and 2 for the follow, so one
 * callback can tell them apart. Failures are mapped by exception type: a ResultException keeps its
 * own code and message, and every other case reports code 0 with a fixed text.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.topic.topicAdd;

import com.google.gson.JsonParseException;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseEntity;
import com.tm.zl01xsq_yrpwrmodule.bases.RequestCallBack;
import com.tm.zl01xsq_yrpwrmodule.utils.RetrofitUtil;
import com.tm.zl01xsq_yrpwrmodule.views.retrofit.ResultException;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import retrofit2.HttpException;

class Model {
    /**
     * Receives every result of both requests, on the main thread.
     */
    private RequestCallBack callBack;

    Model(RequestCallBack callBack) {
        this.callBack = callBack;
    }

    void getTopicAdds(int userid) {
        Map<String, String> params = new HashMap<>(1);
        // The id is sent as a decimal string, e.g. 42 becomes "42".
        params.put("user_id", userid + "");
        RetrofitUtil.getInstence().getTopicAdds(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseEntity<TopicAddBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseEntity<TopicAddBean> topicAddBeanBaseEntity) {
                // A response counts as success only if its data is non-null and prints as a
                // non-empty string. Otherwise code 1 is reported as an error carrying the entity's
                // own code, and the presenter shows a toast only when that code is 0, 200 or 500.
                if (topicAddBeanBaseEntity.getData() != null && topicAddBeanBaseEntity.getData().toString().length() > 0){
                    callBack.requestSuccess(1,topicAddBeanBaseEntity.getData());
                }else {
                    callBack.requestError(1,topicAddBeanBaseEntity.getCode(),"没有话题列表数据");
                }
            }

            @Override
            public void onError(Throwable e) {
                // Checked in this order: ResultException first, JSON parse errors from either
                // library share one text, and anything not matched, timeouts included, ends in the
                // last branch.
                if (e instanceof ResultException) {
                    ResultException resultException = (ResultException) e;
                    callBack.requestError(1, resultException.getErrCode(), resultException.getErrMsg());
                } else if (e instanceof HttpException) {
                    callBack.requestError(1, 0, "网络错误");
                } else if (e instanceof JsonParseException
                        || e instanceof JSONException
                ) {
                    callBack.requestError(1, 0, "暂无数据");
                } else if (e instanceof ConnectException) {
                    callBack.requestError(1, 0, "连接失败，请检查网络连接");
                } else {
                    callBack.requestError(1, 0, "网络请求超时,请检查您的网络");
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    void setFocusTopic(int userid,String saleid) {
        Map<String, String> params = new HashMap<>(2);
        params.put("user_id", userid + "");
        // The presenter passes the tapped row's cate_id here.
        params.put("cate_id", saleid);
        RetrofitUtil.getInstence().setFocusTopic(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseEntity topicAddBeanBaseEntity) {
                // Success passes the data on unchecked; the presenter ignores it for code 2.
                callBack.requestSuccess(2,topicAddBeanBaseEntity.getData());
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof ResultException) {
                    ResultException resultException = (ResultException) e;
                    callBack.requestError(2, resultException.getErrCode(), resultException.getErrMsg());
                } else if (e instanceof HttpException) {
                    callBack.requestError(2, 0, "网络错误");
                } else if (e instanceof JsonParseException
                        || e instanceof JSONException
                ) {
                    callBack.requestError(2, 0, "暂无数据");
                } else if (e instanceof ConnectException) {
                    callBack.requestError(2, 0, "连接失败，请检查网络连接");
                } else {
                    callBack.requestError(2, 0, "网络请求超时,请检查您的网络");
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
