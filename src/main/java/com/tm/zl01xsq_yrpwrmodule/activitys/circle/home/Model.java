/*
 * Sends the circle screen's four network requests through Retrofit and RxJava: a feed page, like,
 * cancel like, and nickname-to-user-id lookup. Each runs on the io scheduler and reports on the
 * Android main thread. Every outcome goes to the single RequestCallBack with an integer type that
 * tells the caller which request answered: 1 or -1 for a non-empty or empty page, 2 for like, -2
 * for cancel, and 3 for the user id. Errors carry the same type, so the caller can undo
 * per-request state.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.circle.home;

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
     * The presenter; it receives every success and error as a type code plus payload.
     */
    private RequestCallBack callBack;

    Model(RequestCallBack callBack) {
        this.callBack = callBack;
    }


    /**
     * pgOrder is the 1-based page the presenter tracks. The page size is fixed at "10", and the
     * presenter's size < 10 check detects the last page, so the two must change together.
     */
    void getCircleRecy(int userId, int pgOrder) {
        Map<String, String> params = new HashMap<>(3);
        params.put("user_id", userId + "");
        params.put("page_order", pgOrder + "");
        params.put("page_num", "10");
        RetrofitUtil.getInstence().getCircleRecy(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseEntity<List<TopicRecyBean>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseEntity<List<TopicRecyBean>> listBaseEntity) {
                // A null or empty page is reported as success type -1, not as an error, so the
                // presenter ends paging and shows the end label instead of a toast.
                if (listBaseEntity.getData() != null && listBaseEntity.getData().size() > 0) {
                    callBack.requestSuccess(1, listBaseEntity.getData());
                } else {
                    callBack.requestSuccess(-1, listBaseEntity.getData());
                }
            }

            @Override
            public void onError(Throwable e) {
                String errmsg;
                // A ResultException passes through the server's code and message. Every other
                // failure is mapped by exception class to a fixed message with code 0, which the
                // presenter always toasts. Any class not listed, timeouts included, gets the last
                // message.
                if (e instanceof ResultException) {
                    callBack.requestError(1, ((ResultException) e).getErrCode(), ((ResultException) e).getErrMsg());
                } else {
                    if (e instanceof HttpException) {
                        errmsg = "网络错误";
                    } else if (e instanceof JsonParseException || e instanceof JSONException) {
                        errmsg = "暂无数据";
                    } else if (e instanceof ConnectException) {
                        errmsg = "连接失败，请检查网络连接";
                    } else {
                        errmsg = "网络请求超时,请检查您的网络";
                    }
                    // Type 1 on failure lets the presenter step its page counter back.
                    callBack.requestError(1, 0, errmsg);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Success is reported as type 2 whatever the body holds. The presenter ignores the payload and
     * adds one like to the item it remembered at tap time.
     */
    void setTopicZan(int userId, String noteId) {
        Map<String, String> params = new HashMap<>(2);
        params.put("hits_user_id", userId + "");
        params.put("hits_note_id", noteId);
        RetrofitUtil.getInstence().setTopicZan(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseEntity baseEntity) {
                callBack.requestSuccess(2, baseEntity.getData());
            }

            @Override
            public void onError(Throwable e) {
                String errmsg;
                if (e instanceof ResultException) {
                    callBack.requestError(2, ((ResultException) e).getErrCode(), ((ResultException) e).getErrMsg());
                } else {
                    if (e instanceof HttpException) {
                        errmsg = "网络错误";
                    } else if (e instanceof JsonParseException || e instanceof JSONException) {
                        errmsg = "暂无数据";
                    } else if (e instanceof ConnectException) {
                        errmsg = "连接失败，请检查网络连接";
                    } else {
                        errmsg = "网络请求超时,请检查您的网络";
                    }
                    callBack.requestError(2, 0, errmsg);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Mirror of setTopicZan that reports type -2, on which the presenter clears the like and
     * subtracts one.
     */
    void setTopicCancleZan(int userId, String noteId) {
        Map<String, String> params = new HashMap<>(2);
        params.put("hits_user_id", userId + "");
        params.put("hits_note_id", noteId);
        RetrofitUtil.getInstence().setTopicCancleZan(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseEntity baseEntity) {
                callBack.requestSuccess(-2, baseEntity.getData());
            }

            @Override
            public void onError(Throwable e) {
                String errmsg;
                if (e instanceof ResultException) {
                    callBack.requestError(-2, ((ResultException) e).getErrCode(), ((ResultException) e).getErrMsg());
                } else {
                    if (e instanceof HttpException) {
                        errmsg = "网络错误";
                    } else if (e instanceof JsonParseException || e instanceof JSONException) {
                        errmsg = "暂无数据";
                    } else if (e instanceof ConnectException) {
                        errmsg = "连接失败，请检查网络连接";
                    } else {
                        errmsg = "网络请求超时,请检查您的网络";
                    }
                    callBack.requestError(-2, 0, errmsg);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Resolves a nickname to a user id string, which the presenter parses as an int to open the
     * personal page.
     */
    void getUserId(String nickName) {
        Map<String, String> params = new HashMap<>(1);
        params.put("member_nickname", nickName);
        RetrofitUtil.getInstence().getUserId(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseEntity<String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseEntity<String> baseEntity) {
                // A null or empty id is turned into error type 3 with the server's code. The
                // presenter toasts "未获取到用户信息" only if that code is 0, 200 or 500.
                if (baseEntity.getData() != null && baseEntity.getData().length() > 0) {
                    callBack.requestSuccess(3, baseEntity.getData());
                } else {
                    callBack.requestError(3, baseEntity.getCode(), "未获取到用户信息");
                }
            }

            @Override
            public void onError(Throwable e) {
                String errmsg;
                if (e instanceof ResultException) {
                    callBack.requestError(3, ((ResultException) e).getErrCode(), ((ResultException) e).getErrMsg());
                } else {
                    if (e instanceof HttpException) {
                        errmsg = "网络错误";
                    } else if (e instanceof JsonParseException || e instanceof JSONException) {
                        errmsg = "暂无数据";
                    } else if (e instanceof ConnectException) {
                        errmsg = "连接失败，请检查网络连接";
                    } else {
                        errmsg = "网络请求超时,请检查您的网络";
                    }
                    callBack.requestError(3, 0, errmsg);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


}
