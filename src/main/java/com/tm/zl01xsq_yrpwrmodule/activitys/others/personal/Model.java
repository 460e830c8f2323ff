/*
 * Issues the personal page's network calls and reports each outcome to one RequestCallBack, tagged
 * with an integer request code: 1 profile info, 2 or -2 a tidings page with or without items, 3
 * privacy update, 4 follow check, 5 follow, -5 unfollow. Each method builds a string parameter
 * map, subscribes on the io scheduler and observes on the Android main thread, so callback
 * receivers run on the UI thread. Failures split into ResultException, whose own code and message
 * pass through, and every other throwable, reported with code 0 and a fixed Chinese message for
 * the user.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.personal;

import retrofit2.HttpException;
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
import java.util.List;
import java.util.Map;

import org.json.JSONException;

class Model {
    /**
     * Receiver of every success and error report; its first argument says which request finished,
     * so new requests need a code that does not clash with 1 to 5 or their negatives.
     */
    private RequestCallBack callBack;

    Model(RequestCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 获取个人信息
     */
    void getPersonalInfo(int user_id, int is_self) {
        // Ints become decimal strings by concatenation, e.g. user 42 is sent as "42", and is_self
        // is passed through as the caller computed it.
        Map<String, String> map = new HashMap<>(2);
        map.put("user_id", "" + user_id);
        map.put("is_self", "" + is_self);
        RetrofitUtil.getInstence()
                .setPersonalInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<PersonalInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseEntity<PersonalInfoBean> entity) {
                        // Data counts as present only when it is non-null and its toString() is
                        // non-empty. Otherwise the call succeeded at the HTTP level but is still
                        // reported through requestError with code 1 and the server's code.
                        if (entity.getData() != null && entity.getData().toString().length() > 0) {
                            callBack.requestSuccess(1, entity.getData());
                        } else {
                            callBack.requestError(1, entity.getCode(), "没有个人信息数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A ResultException carries the server's own error code and message, which
                        // are forwarded unchanged.
                        if (e instanceof ResultException) {
                            callBack.requestError(1, ((ResultException) e).getErrCode(), ((ResultException) e).getErrMsg());
                        } else {
                            // Checked in order: HttpException, then either JSON parse exception,
                            // then ConnectException. Anything left, not only timeouts, gets the
                            // timeout text.
                            String str;
                            if (e instanceof HttpException) {
                                str = "网络错误";
                            } else if (e instanceof JsonParseException || e instanceof JSONException) {
                                str = "暂无数据";
                            } else if (e instanceof ConnectException) {
                                str = "连接失败，请检查网络连接";
                            } else {
                                str = "网络请求超时,请检查您的网络";
                            }
                            // Code 0 marks a client-side failure that has no server code.
                            callBack.requestError(1, 0, str);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 获取个人动态
     */
    void getPersonalTidings(int user_id, int page_order) {
        // page_num is fixed at 10 items per page; page_order is sent exactly as the caller passed
        // it.
        Map<String, String> map = new HashMap<>(3);
        map.put("user_id", "" + user_id);
        map.put("page_order", "" + page_order);
        map.put("page_num", "10");
        RetrofitUtil.getInstence()
                .getPersonalTidings(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<List<personalDongBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseEntity<List<personalDongBean>> entity) {
                        // A non-empty list reports code 2. A null or empty list is still a
                        // success, reported with -2 and the same data, so an empty page is told
                        // apart from a real page only by the sign of the code.
                        if (entity.getData() != null && entity.getData().size() > 0) {
                            callBack.requestSuccess(2, entity.getData());
                        } else {
                            callBack.requestSuccess(-2, entity.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResultException) {
                            // Errors for this request use 2 for both server and client failures;
                            // -2 is never sent as an error.
                            callBack.requestError(2, ((ResultException) e).getErrCode(), ((ResultException) e).getErrMsg());
                        } else {
                            String str;
                            if (e instanceof HttpException) {
                                str = "网络错误";
                            } else if (e instanceof JsonParseException || e instanceof JSONException) {
                                str = "暂无数据";
                            } else if (e instanceof ConnectException) {
                                str = "连接失败，请检查网络连接";
                            } else {
                                str = "网络请求超时,请检查您的网络";
                            }
                            // Same error mapping as profile info, tagged with 2.
                            callBack.requestError(2, 0, str);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 设置个人动态隐私
     */
    void getPrivateStatus(int user_id, int status) {
        // status is forwarded as private_status without checking, so the caller fixes its meaning.
        Map<String, String> map = new HashMap<>(2);
        map.put("user_id", "" + user_id);
        map.put("private_status", "" + status);
        RetrofitUtil.getInstence()
                .setPrivateStatus(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseEntity entity) {
                        // Any emitted entity counts as success with code 3; getData() is forwarded
                        // without a null or content check.
                        callBack.requestSuccess(3, entity.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResultException) {
                            callBack.requestError(3, ((ResultException) e).getErrCode(), ((ResultException) e).getErrMsg());
                        } else {
                            String str;
                            if (e instanceof HttpException) {
                                str = "网络错误";
                            } else if (e instanceof JsonParseException || e instanceof JSONException) {
                                str = "暂无数据";
                            } else if (e instanceof ConnectException) {
                                str = "连接失败，请检查网络连接";
                            } else {
                                str = "网络请求超时,请检查您的网络";
                            }
                            // Same error mapping, tagged with 3, so the view can undo a switch
                            // change on any failure.
                            callBack.requestError(3, 0, str);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 是否关注
     */
    void getCheakFollow(int follow_id, int follower_id) {
        // Both ids are sent as given under follow_id and follower_id; the result arrives under
        // code 4.
        Map<String, String> map = new HashMap<>(2);
        map.put("follow_id", "" + follow_id);
        map.put("follower_id", "" + follower_id);
        RetrofitUtil.getInstence()
                .getCheakFollow(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseEntity<String> entity) {
                        // The string payload is passed on untouched; the receiver has to interpret
                        // its value.
                        callBack.requestSuccess(4, entity.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResultException) {
                            callBack.requestError(4, ((ResultException) e).getErrCode(), ((ResultException) e).getErrMsg());
                        } else {
                            String str;
                            if (e instanceof HttpException) {
                                str = "网络错误";
                            } else if (e instanceof JsonParseException || e instanceof JSONException) {
                                str = "暂无数据";
                            } else if (e instanceof ConnectException) {
                                str = "连接失败，请检查网络连接";
                            } else {
                                str = "网络请求超时,请检查您的网络";
                            }
                            // Same error mapping, tagged with 4.
                            callBack.requestError(4, 0, str);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 关注
     */
    void setFollow(int follow_id, int follower_id) {
        // Follow sends the same parameters as the follow check and unfollow, so only the endpoint
        // and the result code differ.
        Map<String, String> map = new HashMap<>(2);
        map.put("follow_id", "" + follow_id);
        map.put("follower_id", "" + follower_id);
        RetrofitUtil.getInstence()
                .setFollow(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseEntity entity) {
                        // Code 5 is sent on any emitted entity, whatever getData() returns.
                        callBack.requestSuccess(5, entity.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResultException) {
                            callBack.requestError(5, ((ResultException) e).getErrCode(), ((ResultException) e).getErrMsg());
                        } else {
                            String str;
                            if (e instanceof HttpException) {
                                str = "网络错误";
                            } else if (e instanceof JsonParseException || e instanceof JSONException) {
                                str = "暂无数据";
                            } else if (e instanceof ConnectException) {
                                str = "连接失败，请检查网络连接";
                            } else {
                                str = "网络请求超时,请检查您的网络";
                            }
                            // Same error mapping, tagged with 5.
                            callBack.requestError(5, 0, str);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 取消关注
     */
    void cancelFollow(int follow_id, int follower_id) {
        // Unfollow reuses the follow parameters and reports under -5 for both success and error,
        // so a receiver tells it from a follow by sign.
        Map<String, String> map = new HashMap<>(2);
        map.put("follow_id", "" + follow_id);
        map.put("follower_id", "" + follower_id);
        RetrofitUtil.getInstence()
                .cancelFollow(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseEntity entity) {
                        // As with follow, success needs only an emitted entity; the data is
                        // forwarded unchecked.
                        callBack.requestSuccess(-5, entity.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResultException) {
                            callBack.requestError(-5, ((ResultException) e).getErrCode(), ((ResultException) e).getErrMsg());
                        } else {
                            String str;
                            if (e instanceof HttpException) {
                                str = "网络错误";
                            } else if (e instanceof JsonParseException || e instanceof JSONException) {
                                str = "暂无数据";
                            } else if (e instanceof ConnectException) {
                                str = "连接失败，请检查网络连接";
                            } else {
                                str = "网络请求超时,请检查您的网络";
                            }
                            callBack.requestError(-5, 0, str);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
