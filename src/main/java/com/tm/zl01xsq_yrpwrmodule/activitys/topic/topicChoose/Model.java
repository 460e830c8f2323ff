/*
 * Loads the topic lists for a user over Retrofit and reports the outcome to a RequestCallBack,
 * always with mode 1. The request runs on the io scheduler and results arrive on the Android main
 * thread, so the callback can update views directly. Success and every failure both go through the
 * callback rather than being thrown.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.topic.topicChoose;

import com.google.gson.JsonParseException;
import com.tm.zl01xsq_yrpwrmodule.activitys.topic.topicAdd.TopicAddBean;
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
    private RequestCallBack callBack;

    Model(RequestCallBack back) {
        this.callBack = back;
    }

    void getTopicAdds(int userId) {
        Map<String, String> fields = new HashMap<>(1);
        // The user id is sent as a string form field; for example, 42 becomes "42".
        fields.put("user_id", userId + "");
        RetrofitUtil.getInstence().getTopicAdds(fields).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<TopicAddBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity<TopicAddBean> baseEntity) {
                        // A null body, or one whose toString is empty, counts as no data and is
                        // reported as an error carrying the server's code.
                        if (baseEntity.getData() != null && baseEntity.getData().toString().length() > 0) {
                            callBack.requestSuccess(1, baseEntity.getData());
                        } else {
                            callBack.requestError(1, baseEntity.getCode(), "没有话题列表数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResultException) {
                            ResultException resultException = (ResultException) e;
                            // Server-side errors keep their own code and message.
                            callBack.requestError(1, resultException.getErrCode(), resultException.getErrMsg());
                        } else {
                            String msg;
                            if (e instanceof HttpException) {
                                msg = "网络错误";
                            } else if (e instanceof JsonParseException || e instanceof JSONException) {
                                msg = "暂无数据";
                            } else if (e instanceof ConnectException) {
                                msg = "连接失败，请检查网络连接";
                            } else {
                                msg = "网络请求超时,请检查您的网络";
                            }
                            // Every other failure is reported with code 0 and a message chosen by
                            // exception type, with the last branch as the fallback for anything
                            // unmatched. The presenter shows a toast for code 0.
                            callBack.requestError(1, 0, msg);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
