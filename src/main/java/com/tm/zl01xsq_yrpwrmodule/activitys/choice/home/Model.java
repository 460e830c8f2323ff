/*
 * Sends the choice screen's network requests through RetrofitUtil and reports their outcomes to
 * one RequestCallBack, which tells them apart by an integer code: 1 or -1 for a list page, 2 for a
 * zan, -2 for a withdrawn zan and 3 for a user id lookup. Each request runs on the io scheduler
 * and delivers onNext and onError on the Android main thread, so callback code may touch views.
 * Thrown errors from all four requests are sorted the same way into either a server code and
 * message or a fixed message with code 0.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.choice.home;

import com.google.gson.JsonParseException;
import com.tm.zl01xsq_yrpwrmodule.activitys.topic.home.TopicRecyBean;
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
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import retrofit2.HttpException;

class Model {
    /**
     * Shared by all four requests; the first argument of every requestSuccess or requestError call
     * identifies which request is answering.
     */
    private RequestCallBack callBack;

    Model(RequestCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Fetches one page of items for userId; pageOrder is sent as given and the page size is fixed
     * at 10 whatever the caller wants.
     */
    void getChoiceRecy(int userId, int pageOrder) {
        // A capacity of 3 rounds up to a table of 4 with a threshold of 3, so the three puts below
        // never resize the map.
        Map<String, String> params = new HashMap<>(3);
        params.put("user_id", "" + userId);
        params.put("page_order", "" + pageOrder);
        params.put("page_num", "" + 10);
        // Subscribing starts the request at once; nothing is returned, so the only results are the
        // callback calls below.
        RetrofitUtil.getInstence()
                .getChoiceRecy(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<List<TopicRecyBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseEntity<List<TopicRecyBean>> value) {
                        // A non-empty list reports code 1, while a null or empty list reports -1
                        // with that same null or empty data, letting the caller tell an empty page
                        // from a filled one.
                        if (value.getData() != null && value.getData().size() > 0)
                            callBack.requestSuccess(1, value.getData());
                        else {
                            callBack.requestSuccess(-1, value.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Checks run in order and the first match wins: a server-side
                        // ResultException passes its own code and message, while HTTP status
                        // failures, JSON parse failures, connection failures and any other
                        // throwable each report code 0 with a fixed message; a socket timeout, for
                        // example, is not a ConnectException and falls through to the last branch.
                        if (e instanceof ResultException) {//服务器返回的错误
                            ResultException resultException = (ResultException) e;
                            callBack.requestError(1, resultException.getErrCode(), resultException.getErrMsg());
                        } else if (e instanceof HttpException) {
                            //HTTP错误
                            callBack.requestError(1, 0, "网络错误");
                        } else if (e instanceof JsonParseException
                                || e instanceof JSONException) {
                            //解析错误
                            callBack.requestError(1, 0, "暂无数据");
                        } else if (e instanceof ConnectException) {
                            //连接错误
                            callBack.requestError(1, 0, "连接失败，请检查网络连接");
                        } else {
                            //未知错误
                            callBack.requestError(1, 0, "网络请求超时,请检查您的网络");
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Records a zan by userId on noteId, sending noteId unchanged; success reports code 2 with
     * whatever data the response carries, unchecked.
     */
    void setTopicZan(int userId, String noteId) {
        Map<String, String> params = new HashMap<>(2);
        params.put("hits_user_id", userId + "");
        params.put("hits_note_id", noteId);
        RetrofitUtil.getInstence()
                .setTopicZan(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseEntity value) {
                        callBack.requestSuccess(2, value.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same error mapping as the list request, under code 2 instead of 1.
                        if (e instanceof ResultException) {//服务器返回的错误
                            ResultException resultException = (ResultException) e;
                            callBack.requestError(2, resultException.getErrCode(), resultException.getErrMsg());
                        } else if (e instanceof HttpException) {
                            //HTTP错误
                            callBack.requestError(2, 0, "网络错误");
                        } else if (e instanceof JsonParseException
                                || e instanceof JSONException) {
                            //解析错误
                            callBack.requestError(2, 0, "暂无数据");
                        } else if (e instanceof ConnectException) {
                            //连接错误
                            callBack.requestError(2, 0, "连接失败，请检查网络连接");
                        } else {
                            //未知错误
                            callBack.requestError(2, 0, "网络请求超时,请检查您的网络");
                        }

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Withdraws a zan using the same parameter names as setTopicZan but a different endpoint,
     * reporting under code -2 on both success and failure.
     */
    void setTopicCancleZan(int userId, String noteId) {
        Map<String, String> params = new HashMap<>(2);
        params.put("hits_user_id", "" + userId);
        params.put("hits_note_id", noteId);
        RetrofitUtil.getInstence()
                .setTopicCancleZan(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseEntity value) {
                        // The response data is forwarded without any null or content check.
                        callBack.requestSuccess(-2, value.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResultException) {//服务器返回的错误
                            ResultException resultException = (ResultException) e;
                            callBack.requestError(-2, resultException.getErrCode(), resultException.getErrMsg());
                        } else if (e instanceof HttpException) {
                            //HTTP错误
                            callBack.requestError(-2, 0, "网络错误");
                        } else if (e instanceof JsonParseException
                                || e instanceof JSONException) {
                            //解析错误
                            callBack.requestError(-2, 0, "暂无数据");
                        } else if (e instanceof ConnectException) {
                            //连接错误
                            callBack.requestError(-2, 0, "连接失败，请检查网络连接");
                        } else {
                            //未知错误
                            callBack.requestError(-2, 0, "网络请求超时,请检查您的网络");
                        }

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    /**
     * Looks up a user id from a nickname and reports it as a string under code 3.
     */
    void getUserId(String nickname){
        Map<String, String> map = new HashMap<>(1);
        map.put("member_nickname", nickname);
        RetrofitUtil.getInstence()
                .getUserId(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseEntity<String> value) {
                        // Unlike the list request, a null or empty id counts as failure: it goes
                        // to requestError with the response's own code and a fixed message, so the
                        // caller never receives an empty id as a success.
                        if (value.getData() != null && value.getData().length() > 0)
                            callBack.requestSuccess(3, value.getData());
                        else {
                            callBack.requestError(3, value.getCode(), "未获取到用户信息");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Server, HTTP, parse, connection and other failures map as in the other
                        // requests, under code 3.
                        if (e instanceof ResultException) {//服务器返回的错误
                            ResultException resultException = (ResultException) e;
                            callBack.requestError(3, resultException.getErrCode(), resultException.getErrMsg());
                        } else if (e instanceof HttpException) {
                            //HTTP错误
                            callBack.requestError(3, 0, "网络错误");
                        } else if (e instanceof JsonParseException
                                || e instanceof JSONException) {
                            //解析错误
                            callBack.requestError(3, 0, "暂无数据");
                        } else if (e instanceof ConnectException) {
                            //连接错误
                            callBack.requestError(3, 0, "连接失败，请检查网络连接");
                        } else {
                            //未知错误
                            callBack.requestError(3, 0, "网络请求超时,请检查您的网络");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
