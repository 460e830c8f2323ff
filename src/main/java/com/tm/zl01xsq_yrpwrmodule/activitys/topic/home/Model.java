/*
 * Sends the topic-home requests through the shared RetrofitUtil instance and reports each outcome
 * to one RequestCallBack. Every call runs on the RxJava IO scheduler and is observed on the
 * Android main thread. Each request has its own integer tag so the caller can tell replies apart:
 * 1 banner, 2 grid, 3 list, 4 like, -4 cancel like, 5 user id, 6 detail. Tags -2 and -3 mean the
 * grid or list succeeded with no items. Server-side ResultExceptions pass their own code and
 * message through, while other failures become a fixed message with code 0.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.topic.home;

import com.tm.zl01xsq_yrpwrmodule.activitys.others.detailed.DetailedBean;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseEntity;
import com.tm.zl01xsq_yrpwrmodule.bases.RequestCallBack;
import com.tm.zl01xsq_yrpwrmodule.utils.RetrofitUtil;
import com.tm.zl01xsq_yrpwrmodule.views.retrofit.ResultException;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * Holds no request state of its own, so several requests may be in flight at once, and their
 * callbacks arrive in whatever order the responses complete.
 */
class Model {

    /**
     * The single sink for every success and error from this class, set once in the constructor.
     * The first argument of each callback call is the request tag, so one implementation must
     * switch on it.
     */
    private RequestCallBack callBack;
    Model(RequestCallBack callBack) {
        this.callBack=callBack;
    }

    /**
     * Has no parameters. A null or empty banner list is reported as an error under tag 1, carrying
     * the server's code, rather than as an empty success.
     */
    void getTopicBanner(){
        // subscribeOn moves the network work off the caller's thread, and observeOn makes every
        // onNext and onError below run on the main thread, so callBack is always invoked there.
        RetrofitUtil.getInstence().getTopicBanner().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseEntity<List<TopicBannerBean>>>() {
            // The Disposable is not stored, so nothing in this class can cancel a request once it
            // has started.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseEntity<List<TopicBannerBean>> listBaseEntity) {
                // The null check must come first, because calling size() on a null list would
                // throw inside onNext.
                if (listBaseEntity.getData() != null && listBaseEntity.getData().size() > 0) {
                    callBack.requestSuccess(1, listBaseEntity
                            .getData());
                } else {
                    callBack.requestError(1, listBaseEntity.getCode(), "没有轮播图数据");
                }
            }

            @Override
            public void onError(Throwable e) {
                // ResultException carries an error code and message produced by the request layer,
                // and both are forwarded unchanged.
                if (e instanceof ResultException) {
                    ResultException resultException = (ResultException) e;
                    callBack.requestError(1, resultException.getErrCode(),
                            resultException.getErrMsg());
                } else {
                    // Classifies every other failure. HttpException covers non-success HTTP
                    // replies, and Gson or org.json parse errors share one branch.
                    // ConnectException has its own message, and anything else, for example an
                    // UnknownHostException, falls through to the timeout text.
                    String errorMsg = "";
                    if (e instanceof HttpException) {
                        errorMsg = "网络错误";
                    } else if (e instanceof com.google.gson.JsonParseException
                            || e instanceof JSONException ) {
                        errorMsg = "暂无数据";
                    } else if (e instanceof ConnectException) {
                        errorMsg = "连接失败，请检查网络连接";
                    } else {
                        errorMsg = "网络请求超时,请检查您的网络";
                    }
                    // No server code exists for these failures, so the code is always 0 here.
                    callBack.requestError(1, 0, errorMsg);
                }
            }

            // Left empty because every report to the callback happens in onNext or onError.
            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends the user id as a decimal string, so 42 becomes "42". The map is sized for its one
     * entry.
     */
    void getTopicGrid(int userId){
        HashMap<String, String> map = new HashMap<>(
                1);
        map.put("user_id", userId+"");
        RetrofitUtil.getInstence().getTopicGrid(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseEntity<List<TopicGridBean>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseEntity<List<TopicGridBean>> listBaseEntity) {
                // A non-empty grid is reported under tag 2 with the list itself.
                if (listBaseEntity.getData() != null && listBaseEntity.getData().size() > 0) {
                    callBack.requestSuccess(2, listBaseEntity
                            .getData());
                } else {
                    // An empty result is not an error. It is reported as a success under -2, and
                    // the data passed may be null or an empty list, so the callback must handle
                    // both.
                    callBack.requestSuccess(-2,listBaseEntity.getData());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof ResultException) {
                    ResultException resultException = (ResultException) e;
                    callBack.requestError(2, resultException.getErrCode(),
                            resultException.getErrMsg());
                } else {
                    String errorMsg = "";
                    if (e instanceof HttpException) {
                        errorMsg = "网络错误";
                    } else if (e instanceof com.google.gson.JsonParseException
                            || e instanceof JSONException ) {
                        // Parse failures here count as success with an empty list under tag 2, not
                        // -2. The return skips the requestError call below, so only one callback
                        // fires.
                        callBack.requestSuccess(2, new ArrayList<TopicGridBean>());
                        return;
                    } else if (e instanceof ConnectException) {
                        errorMsg = "连接失败，请检查网络连接";
                    } else {
                        errorMsg = "网络请求超时,请检查您的网络";
                    }
                    callBack.requestError(2, 0, errorMsg);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Sends three entries: the user id as a string, noteId as given, and a fixed note_num of "10".
     * A null noteId is still put, since HashMap accepts null values.
     */
    void getTopicRecy(int userId,String noteId){
        HashMap<String, String> map = new HashMap<>(
                3);
        map.put("user_id",userId + "");
        map.put("lastnote_id",noteId );
        map.put("note_num","10" );
        RetrofitUtil.getInstence().getTopicRecy(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseEntity<List<TopicRecyBean>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseEntity<List<TopicRecyBean>> listBaseEntity) {
                if (listBaseEntity.getData() != null && listBaseEntity.getData().size() > 0) {
                    callBack.requestSuccess(3, listBaseEntity
                            .getData());
                } else {
                    // An empty list is reported as a success under -3, which mirrors the grid's -2
                    // handling.
                    callBack.requestSuccess(-3,listBaseEntity.getData());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof ResultException) {
                    ResultException resultException = (ResultException) e;
                    callBack.requestError(3, resultException.getErrCode(),
                            resultException.getErrMsg());
                } else {
                    String errorMsg = "";
                    if (e instanceof HttpException) {
                        errorMsg = "网络错误";
                    } else if (e instanceof com.google.gson.JsonParseException
                            || e instanceof JSONException ) {
                        // Unlike the grid request, a parse failure here is reported as an error
                        // under tag 3, not as an empty success.
                        errorMsg = "暂无数据";
                    } else if (e instanceof ConnectException) {
                        errorMsg = "连接失败，请检查网络连接";
                    } else {
                        errorMsg = "网络请求超时,请检查您的网络";
                    }
                    callBack.requestError(3, 0, errorMsg);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Uses the hits_-prefixed keys, unlike the user_id and note_id keys of the other requests.
     */
    void setTopicZan( int userId,String noteId){
        HashMap<String, String> map = new HashMap<>(
                2);
        map.put("hits_user_id",userId + "");
        map.put("hits_note_id",noteId );
        RetrofitUtil.getInstence().setTopicZan(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseEntity o) {
                // No check is made on the data. Whatever getData() returns, including null, is
                // passed to the callback under tag 4.
                callBack.requestSuccess(4,o.getData());
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof ResultException) {
                    ResultException resultException = (ResultException) e;
                    callBack.requestError(4, resultException.getErrCode(),
                            resultException.getErrMsg());
                } else {
                    String errorMsg = "";
                    if (e instanceof HttpException) {
                        errorMsg = "网络错误";
                    } else if (e instanceof com.google.gson.JsonParseException
                            || e instanceof JSONException ) {
                        // This request and the cancel request use their own parse-error message
                        // instead of the no-data text the other requests show.
                        errorMsg = "解析错误";
                    } else if (e instanceof ConnectException) {
                        errorMsg = "连接失败，请检查网络连接";
                    } else {
                        errorMsg = "网络请求超时,请检查您的网络";
                    }
                    callBack.requestError(4, 0, errorMsg);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends the same two keys as setTopicZan but calls a different endpoint.
     */
    void setTopicCancleZan( int userId,String noteId){
        HashMap<String, String> map = new HashMap<>(
                2);
        map.put("hits_user_id",userId + "");
        map.put("hits_note_id",noteId );
        RetrofitUtil.getInstence().setTopicCancleZan(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseEntity o) {
                // Both success and error use -4, so the caller can tell a cancel apart from a like
                // (tag 4) by the sign alone.
                callBack.requestSuccess(-4,o.getData());
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof ResultException) {
                    ResultException resultException = (ResultException) e;
                    callBack.requestError(-4, resultException.getErrCode(),
                            resultException.getErrMsg());
                } else {
                    String errorMsg = "";
                    if (e instanceof HttpException) {
                        errorMsg = "网络错误";
                    } else if (e instanceof com.google.gson.JsonParseException
                            || e instanceof JSONException ) {
                        errorMsg = "解析错误";
                    } else if (e instanceof ConnectException) {
                        errorMsg = "连接失败，请检查网络连接";
                    } else {
                        errorMsg = "网络请求超时,请检查您的网络";
                    }
                    callBack.requestError(-4, 0, errorMsg);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Looks up by nickname, and the reply's data is a plain String rather than a list.
     */
    void getUserId(String member_nickname){
        Map<String,String> map=new HashMap<>(1);
        map.put("member_nickname",member_nickname);
        RetrofitUtil.getInstence().getUserId(map).subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseEntity<String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseEntity<String> listBaseEntity) {
                // A null or zero-length string is treated as failure and reported under tag 5 with
                // the server's code, so the callback only ever receives a non-empty id on success.
                if (listBaseEntity.getData() != null && listBaseEntity.getData().length() > 0) {
                    callBack.requestSuccess(5, listBaseEntity
                            .getData());
                } else {
                    callBack.requestError(5, listBaseEntity.getCode(), "未获取到用户信息");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof ResultException) {
                    ResultException resultException = (ResultException) e;
                    callBack.requestError(5, resultException.getErrCode(),
                            resultException.getErrMsg());
                } else {
                    String errorMsg = "";
                    if (e instanceof HttpException) {
                        errorMsg = "网络错误";
                    } else if (e instanceof com.google.gson.JsonParseException
                            || e instanceof JSONException ) {
                        errorMsg = "暂无数据";
                    } else if (e instanceof ConnectException) {
                        errorMsg = "连接失败，请检查网络连接";
                    } else {
                        errorMsg = "网络请求超时,请检查您的网络";
                    }
                    callBack.requestError(5, 0, errorMsg);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends the user id as a string and note_id as given, and expects a DetailedBean in reply.
     */
    void getDetailedInfo(int userId, String note_id){
        HashMap<String, String> map = new HashMap<>(
                2);
        map.put("user_id",userId + "");
        map.put("note_id",note_id );
        RetrofitUtil.getInstence().getDetailedInfo(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseEntity<DetailedBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseEntity<DetailedBean> o) {
                // The bean is forwarded under tag 6 without a null check, so a reply with no data
                // reaches the callback as null.
                callBack.requestSuccess(6,o.getData());
            }

            @Override
            public void onError(Throwable e) {
                // Error handling matches the list request, so parse failures show the no-data text
                // under tag 6 with code 0.
                if (e instanceof ResultException) {
                    ResultException resultException = (ResultException) e;
                    callBack.requestError(6, resultException.getErrCode(),
                            resultException.getErrMsg());
                } else {
                    String errorMsg = "";
                    if (e instanceof HttpException) {
                        errorMsg = "网络错误";
                    } else if (e instanceof com.google.gson.JsonParseException
                            || e instanceof JSONException ) {
                        errorMsg = "暂无数据";
                    } else if (e instanceof ConnectException) {
                        errorMsg = "连接失败，请检查网络连接";
                    } else {
                        errorMsg = "网络请求超时,请检查您的网络";
                    }
                    callBack.requestError(6, 0, errorMsg);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
