/*
 * Issues seven network requests through RetrofitUtil, each built from a map of string parameters,
 * run on the io scheduler and observed on the Android main thread. Every outcome goes to the one
 * RequestCallBack given at construction, tagged with a request code that tells the receiver which
 * call finished: 1 or -1 for the list, 2 and -2 for setting and cancelling a hit, 3 for the
 * followed-topic data, 4 and -4 for follow and unfollow, 5 for the nickname lookup. A
 * ResultException passes its server code and message through; any other failure becomes a fixed
 * message with code 0.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.topic.topics;

import com.google.gson.JsonParseException;
import com.tm.zl01xsq_yrpwrmodule.activitys.topic.home.TopicRecyBean;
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
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * Holds no state beyond the callback, so several requests can be in flight at once; replies arrive
 * in whatever order the server answers.
 */
class Model {
    /**
     * Receives every success and error. Because of observeOn(mainThread) it is always invoked on
     * the main thread and may touch views directly.
     */
    private RequestCallBack callBack;

    Model(RequestCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Fetches one page of topics for category id. The server takes pageIndex as page_order, so
     * pageIndex 3 with the fixed page size asks for the third block of ten rows.
     */
    void getCateList(int uid, String id, int pageIndex, int state) {
        Map<String, String> map = new HashMap<>(2);
        map.put("user_id", uid + "");
        map.put("cate_id", id);
        // The page size is fixed at ten. The presenter treats a reply with fewer than ten rows as
        // the last page, so changing this value also changes that check.
        map.put("page_num", "10");
        map.put("page_order", pageIndex + "");
        // The state value is sent as the sort order. The presenter passes its current tab index
        // here.
        map.put("order", state + "");
        // subscribeOn moves the HTTP call off the main thread, and observeOn brings the Observer
        // callbacks back to it.
        RetrofitUtil.getInstence().getCateList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<List<TopicRecyBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseEntity<List<TopicRecyBean>> listBaseEntity) {
                        // A null or empty list is reported with code -1 rather than 1, and the
                        // same possibly-null data is passed along. Callers should not read the
                        // list for -1; the presenter only stops load-more. Example: a reply with
                        // data [] goes to requestSuccess(-1, []).
                        if (listBaseEntity.getData() == null || listBaseEntity.getData().size() <= 0) {
                            callBack.requestSuccess(-1, listBaseEntity.getData());
                        } else {
                            callBack.requestSuccess(1, listBaseEntity.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A ResultException carries the server's own error code and message, which
                        // the receiver uses to decide whether to show a toast.
                        if (e instanceof ResultException) {
                            callBack.requestError(1, ((ResultException) e).getErrCode(), ((ResultException) e).getErrMsg());
                        } else {
                            // Non-server failures are sorted by type into one of four fixed
                            // messages. A JSON parse failure is shown as a "no data" message, not
                            // as an error. Anything not matched, including a timeout, falls to the
                            // last branch.
                            String errorMsg;
                            if (e instanceof HttpException) {
                                //均视为网络错误
                                errorMsg = "网络错误";
                            } else if ((e instanceof JsonParseException) || (e instanceof JSONException)) {
                                //均视为解析错误
                                errorMsg = "暂无数据";
                            } else if (e instanceof ConnectException) {
                                //均视为网络错误
                                errorMsg = "连接失败，请检查网络连接";
                            } else {
                                //未知错误
                                errorMsg = "网络请求超时,请检查您的网络";
                            }
                            // Hidden code 0 marks a client-side failure; the presenter always
                            // shows the message for code 0.
                            callBack.requestError(1, 0, errorMsg);
                        }
                    }

                    // All work happens in onNext or onError. A completion after onNext needs
                    // nothing further.
                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Sends the user id and the note id to set a hit on one topic. Success is tagged 2.
     */
    void setTopicZan(int uid, String tid) {
        Map<String, String> map = new HashMap<>(2);
        map.put("hits_user_id", uid + "");
        map.put("hits_note_id", tid);
        RetrofitUtil.getInstence().setTopicZan(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseEntity entity) {
                        // The raw BaseEntity's payload is passed on untyped. The presenter ignores
                        // it for code 2 and updates the row it remembered when the click was made.
                        callBack.requestSuccess(2, entity.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResultException) {
                            callBack.requestError(2, ((ResultException) e).getErrCode(), ((ResultException) e).getErrMsg());
                        } else {
                            String errorMsg;
                            if (e instanceof HttpException) {
                                //均视为网络错误
                                errorMsg = "网络错误";
                            } else if ((e instanceof JsonParseException) || (e instanceof JSONException)) {
                                //均视为解析错误
                                errorMsg = "暂无数据";
                            } else if (e instanceof ConnectException) {
                                //均视为网络错误
                                errorMsg = "连接失败，请检查网络连接";
                            } else {
                                //未知错误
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
     * Reverses setTopicZan with the same two parameters. Success and failure are tagged -2 so the
     * receiver can tell the two apart.
     */
    void setTopicCancleZan(int uid, String tid) {
        Map<String, String> map = new HashMap<>(2);
        map.put("hits_user_id", uid + "");
        map.put("hits_note_id", tid);
        RetrofitUtil.getInstence().setTopicCancleZan(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity listBaseEntity) {
                        // The payload is forwarded as is; for -2 the receiver decrements the
                        // stored row's hit count without reading it.
                        callBack.requestSuccess(-2, listBaseEntity.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResultException) {
                            callBack.requestError(-2, ((ResultException) e).getErrCode(), ((ResultException) e).getErrMsg());
                        } else {
                            String errorMsg;
                            if (e instanceof HttpException) {
                                //均视为网络错误
                                errorMsg = "网络错误";
                            } else if ((e instanceof JsonParseException) || (e instanceof JSONException)) {
                                //均视为解析错误
                                errorMsg = "暂无数据";
                            } else if (e instanceof ConnectException) {
                                //均视为网络错误
                                errorMsg = "连接失败，请检查网络连接";
                            } else {
                                //未知错误
                                errorMsg = "网络请求超时,请检查您的网络";
                            }
                            callBack.requestError(-2, 0, errorMsg);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Fetches the followed-topic data for the user. The presenter scans it to decide whether the
     * current category is followed.
     */
    void getTopicAdds(int uid) {
        Map<String, String> map = new HashMap<>(1);
        map.put("user_id", uid + "");

        RetrofitUtil.getInstence().getTopicAdds(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<TopicAddBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseEntity<TopicAddBean> listBaseEntity) {
                        // No null or empty check is made here, unlike getCateList; the data is
                        // handed to code 3 exactly as received.
                        callBack.requestSuccess(3, listBaseEntity.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResultException) {
                            callBack.requestError(3, ((ResultException) e).getErrCode(), ((ResultException) e).getErrMsg());
                        } else {
                            String errorMsg;
                            if (e instanceof HttpException) {
                                //均视为网络错误
                                errorMsg = "网络错误";
                            } else if ((e instanceof JsonParseException) || (e instanceof JSONException)) {
                                //均视为解析错误
                                errorMsg = "暂无数据";
                            } else if (e instanceof ConnectException) {
                                //均视为网络错误
                                errorMsg = "连接失败，请检查网络连接";
                            } else {
                                //未知错误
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
     * Follows the category id for the user. Success is tagged 4, and the receiver then marks the
     * screen as followed.
     */
    void setFocusTopic(int uid, String id) {
        Map<String, String> map = new HashMap<>(2);
        map.put("user_id", uid + "");
        map.put("cate_id", id);
        RetrofitUtil.getInstence().setFocusTopic(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseEntity listBaseEntity) {
                        callBack.requestSuccess(4, listBaseEntity.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResultException) {
                            callBack.requestError(4, ((ResultException) e).getErrCode(), ((ResultException) e).getErrMsg());
                        } else {
                            String errorMsg;
                            if (e instanceof HttpException) {
                                //均视为网络错误
                                errorMsg = "网络错误";
                            } else if ((e instanceof JsonParseException) || (e instanceof JSONException)) {
                                //均视为解析错误
                                errorMsg = "暂无数据";
                            } else if (e instanceof ConnectException) {
                                //均视为网络错误
                                errorMsg = "连接失败，请检查网络连接";
                            } else {
                                //未知错误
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
     * Unfollows the category id, mirroring setFocusTopic but tagged -4.
     */
    void setCancleTopic(int uid, String id) {
        Map<String, String> map = new HashMap<>(2);
        map.put("user_id", uid + "");
        map.put("cate_id", id);
        RetrofitUtil.getInstence().setCancleTopic(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseEntity listBaseEntity) {
                        callBack.requestSuccess(-4, listBaseEntity.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResultException) {
                            callBack.requestError(-4, ((ResultException) e).getErrCode(), ((ResultException) e).getErrMsg());
                        } else {
                            String errorMsg;
                            if (e instanceof HttpException) {
                                //均视为网络错误
                                errorMsg = "网络错误";
                            } else if ((e instanceof JsonParseException) || (e instanceof JSONException)) {
                                //均视为解析错误
                                errorMsg = "暂无数据";
                            } else if (e instanceof ConnectException) {
                                //均视为网络错误
                                errorMsg = "连接失败，请检查网络连接";
                            } else {
                                //未知错误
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
     * Looks up a user id from a member nickname. The id comes back as a string in the data field
     * and is reported with code 5.
     */
    void getUserId(String nick){
        Map<String, String> map = new HashMap<>(1);
        map.put("member_nickname", nick);
        RetrofitUtil.getInstence().getUserId(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseEntity<String> listBaseEntity) {
                        // A reply that succeeds at the transport level but carries a null or empty
                        // id is turned into an error with code 5. The server's code is used as the
                        // hidden code. Example: code 200 with data "" gives requestError(5, 200,
                        // ...), which shows a toast.
                        if(listBaseEntity.getData()==null||listBaseEntity.getData().length()<=0){
                            callBack.requestError(5, listBaseEntity.getCode(), "未获取到用户信息");
                        }else{
                            // The id is forwarded as a String; the receiver parses it to an int
                            // before opening the profile screen.
                            callBack.requestSuccess(5,listBaseEntity.getData());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResultException) {
                            callBack.requestError(5, ((ResultException) e).getErrCode(), ((ResultException) e).getErrMsg());
                        } else {
                            String errorMsg;
                            if (e instanceof HttpException) {
                                //均视为网络错误
                                errorMsg = "网络错误";
                            } else if ((e instanceof JsonParseException) || (e instanceof JSONException)) {
                                //均视为解析错误
                                errorMsg = "暂无数据";
                            } else if (e instanceof ConnectException) {
                                //均视为网络错误
                                errorMsg = "连接失败，请检查网络连接";
                            } else {
                                //未知错误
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

}
