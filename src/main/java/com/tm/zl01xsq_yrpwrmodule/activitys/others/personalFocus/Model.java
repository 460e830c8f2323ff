/*
 * Makes three network calls through RetrofitUtil: fetch one page of followed users, follow, and
 * unfollow. Each runs on the IO scheduler and delivers on the Android main thread. Outcomes go to
 * the RequestCallBack with a request code: 1 for a list page with items, -1 for an empty or null
 * page, 2 for follow and -2 for unfollow. Errors use the same code as the request. A
 * ResultException passes on its own error code and message, and any other exception becomes a
 * fixed local tip with error code 0.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.personalFocus;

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

public class Model {
    /**
     * Receives every result. The Presenter passes itself in and tells the operations apart by
     * request code.
     */
    private RequestCallBack callBack;

    Model(RequestCallBack callBack) {
        this.callBack = callBack;
    }

    //获取关注列表
    void getFocusList(int noteuserid,int index){
        Map<String, String> map =new HashMap<>(3);
        map.put("user_id",""+noteuserid);
        map.put("page_order",""+index);
        map.put("page_num","10");
        RetrofitUtil.getInstence().getFocusList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<List<PersonalFocusBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity<List<PersonalFocusBean>> baseEntity) {
                        // A null or empty page is reported as -1 with the same data, which may be
                        // null, so a -1 handler must not read the data.
                        if (baseEntity.getData()!=null&&baseEntity.getData().size()>0){
                            callBack.requestSuccess(1,baseEntity.getData());
                        }else {
                            callBack.requestSuccess(-1,baseEntity.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A ResultException keeps the server's code and message.
                        if (e instanceof ResultException) {
                            callBack.requestError(1,((ResultException) e).getErrCode(), ((ResultException) e).getErrMsg());
                        } else {
                            // The tip depends on the exception type. HttpException, parse errors
                            // and ConnectException each get their own text, and any other type
                            // gets the timeout text.
                            String tip = "暂无数据";
                            if (e instanceof HttpException) tip = "网络错误";
                            else if (e instanceof JsonParseException || e instanceof JSONException)
                                tip = "暂无数据";
                            else if (e instanceof ConnectException) tip = "连接失败，请检查网络连接";
                            else tip = "网络请求超时,请检查您的网络";
                            // Error code 0 marks a failure found on the client, and the Presenter
                            // shows a toast for it.
                            callBack.requestError(1,0, tip);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    //加关注
    void setFollow(int follow_id,int user_id){
        // user_id is sent as follower_id, and follow_id names the user to follow.
        Map<String, String> map =new HashMap<>(2);
        map.put("follow_id",""+follow_id);
        map.put("follower_id",""+user_id);
        RetrofitUtil.getInstence().setFollow(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        // Reported as code 2 for any response that reaches onNext, whatever its
                        // data.
                        callBack.requestSuccess(2,baseEntity.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResultException) {
                            callBack.requestError(2, ((ResultException) e).getErrCode(), ((ResultException) e).getErrMsg());
                        } else {
                            String tip = "暂无数据";
                            if (e instanceof HttpException) tip = "网络错误";
                            else if (e instanceof JsonParseException || e instanceof JSONException)
                                tip = "暂无数据";
                            else if (e instanceof ConnectException) tip = "连接失败，请检查网络连接";
                            else tip = "网络请求超时,请检查您的网络";
                            callBack.requestError(2,0, tip);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    //取关
    void cancelFollow(int follow_id,int user_id){
        // Same request fields as setFollow.
        Map<String, String> map =new HashMap<>(2);
        map.put("follow_id",""+follow_id);
        map.put("follower_id",""+user_id);
        RetrofitUtil.getInstence().cancelFollow(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        // Code -2 tells the Presenter that the unfollow succeeded.
                        callBack.requestSuccess(-2,baseEntity.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResultException) {
                            callBack.requestError(-2, ((ResultException) e).getErrCode(), ((ResultException) e).getErrMsg());
                        } else {
                            String tip = "暂无数据";
                            if (e instanceof HttpException) tip = "网络错误";
                            else if (e instanceof JsonParseException || e instanceof JSONException)
                                tip = "暂无数据";
                            else if (e instanceof ConnectException) tip = "连接失败，请检查网络连接";
                            else tip = "网络请求超时,请检查您的网络";
                            callBack.requestError(-2,0, tip);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
