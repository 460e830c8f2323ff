/*
 * Makes the comment screen's three network calls through RetrofitUtil's service: fetch a page of
 * second-level comments, post a reply, and delete a comment. Each call sends a string form map,
 * runs on the IO scheduler and is observed on the Android main thread. Results go to the one
 * RequestCallBack, tagged by request: 1 for the list, 2 for posting and 3 for deletion. Errors
 * carry the same tag. A ResultException passes its own code and message; every other failure gets
 * code 0 and a fixed message picked by exception type.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.comment;

import com.google.gson.JsonParseException;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.detailed.DetailedCommentBean;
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
     * One callback receives every request's result, and the first argument tells which request it
     * was.
     */
    private RequestCallBack callBack;

    Model(RequestCallBack requestCallBack) {
        this.callBack = requestCallBack;
    }

    /**
     * 获取二级评论
     *
     * @param userId 用户id
     * @param noteId 笔记id
     * @param comid  一级评论id
     * @param page   页码
     */
    void getSecondComment(int userId, String noteId, String comid, int page) {
        Map<String, String> map = new HashMap<>(3);
        map.put("user_id", userId + "");
        map.put("note_id", noteId);
        map.put("first_com_id", comid);
        map.put("page_order", page + "");
        // Pages hold a fixed 20 items; page_order is the page number passed in by the caller.
        map.put("page_num", "20");
        RetrofitUtil.getInstence().getSecondComment(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<List<DetailedCommentBean.ChildrenBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseEntity<List<DetailedCommentBean.ChildrenBean>> stringBaseEntity) {
                        // A non-empty list is reported with 1. A null or empty list is reported
                        // with -1 and the same data, which lets the receiver tell an empty page
                        // from a filled one.
                        if (stringBaseEntity.getData() != null && stringBaseEntity.getData().size() > 0) {
                            callBack.requestSuccess(1, stringBaseEntity.getData());
                        } else {
                            callBack.requestSuccess(-1, stringBaseEntity.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Error mapping: a ResultException keeps the server's code and message. An
                        // HttpException gets a network-error message, and a Gson or org.json parse
                        // failure gets a no-data message. A ConnectException gets a
                        // connection-failed message, and anything else gets the timeout message.
                        if (e instanceof ResultException) {
                            callBack.requestError(1, ((ResultException) e).getErrCode(), ((ResultException) e).getErrMsg());
                        } else {
                            String errMsg;
                            if (e instanceof HttpException) {
                                errMsg = "网络错误";
                            } else if (e instanceof JsonParseException
                                    || e instanceof JSONException) {
                                errMsg = "暂无数据";
                            } else if (e instanceof ConnectException) {
                                errMsg = "连接失败，请检查网络连接";
                            } else {//其它归为网络请求错误
                                errMsg = "网络请求超时,请检查您的网络";
                            }
                            // Every non-ResultException failure reports error code 0, so only
                            // server-side failures carry a real code.
                            callBack.requestError(1, 0, errMsg);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 设置二级评论
     *
     * @param userId      用户id
     * @param noteId      笔记id
     * @param comPid      要评论的评论id
     * @param beComUserId 被评论的用户id
     * @param content     文本内容
     */
    void setDetailedComment(int userId, String noteId, String comPid, int beComUserId, String content) {
        // The caller's id fills both user_id and com_comuser_id. com_pid is the comment being
        // replied to, and com_becomuser_id is the user being replied to.
        Map<String, String> map = new HashMap<>(6);
        map.put("user_id", userId + "");
        map.put("com_note_id", noteId);
        map.put("com_pid", comPid);
        map.put("com_comuser_id", userId + "");
        map.put("com_becomuser_id", beComUserId + "");
        map.put("com_content", content);
        RetrofitUtil.getInstence().setDetailedComment(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<DetailedCommentBean.ChildrenBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity<DetailedCommentBean.ChildrenBean> stringBaseEntity) {
                        // The posted reply is handed over as returned, null or not, under tag 2.
                        callBack.requestSuccess(2, stringBaseEntity.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResultException) {
                            callBack.requestError(2, ((ResultException) e).getErrCode(), ((ResultException) e).getErrMsg());
                        } else {
                            String errMsg;
                            if (e instanceof HttpException) {
                                errMsg = "网络错误";
                            } else if (e instanceof JsonParseException
                                    || e instanceof JSONException) {
                                errMsg = "暂无数据";
                            } else if (e instanceof ConnectException) {
                                errMsg = "连接失败，请检查网络连接";
                            } else {//其它归为网络请求错误
                                errMsg = "网络请求超时,请检查您的网络";
                            }
                            // Same error mapping as the list request, tagged 2.
                            callBack.requestError(2, 0, errMsg);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Deletes the comment with this id on behalf of userId. The response is a raw BaseEntity, and
     * its data is passed on unchecked under tag 3.
     */
    void toDeleteComment(int userId, String comid) {
        Map<String, String> map = new HashMap<>(2);
        map.put("user_id", userId + "");
        map.put("com_id", comid);
        RetrofitUtil.getInstence().toDeleteComment(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity stringBaseEntity) {
                        callBack.requestSuccess(3, stringBaseEntity.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResultException) {
                            // Failures follow the same mapping as the other two requests, reported
                            // under tag 3.
                            callBack.requestError(3, ((ResultException) e).getErrCode(), ((ResultException) e).getErrMsg());
                        } else {
                            String errMsg;
                            if (e instanceof HttpException) {
                                errMsg = "网络错误";
                            } else if (e instanceof JsonParseException
                                    || e instanceof JSONException) {
                                errMsg = "暂无数据";
                            } else if (e instanceof ConnectException) {
                                errMsg = "连接失败，请检查网络连接";
                            } else {//其它归为网络请求错误
                                errMsg = "网络请求超时,请检查您的网络";
                            }
                            callBack.requestError(3, 0, errMsg);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
