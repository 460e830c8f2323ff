/*
 * Fetches the user's followed members and keyword search results from the server with Retrofit and
 * RxJava, and reports each outcome to the RequestCallBack passed in by the presenter. Both
 * requests run on the io scheduler and deliver on the Android main thread, so the callback may
 * touch views directly. Results are tagged with a type: 2 for the follow list and 1 for search.
 * Every failure, whether an empty reply or a thrown error, goes through requestError with that
 * same type.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.concern;

import com.google.gson.JsonParseException;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.personalFocus.PersonalFocusBean;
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

public class Model {
    /**
     * Receives every result and error; supplied once in the constructor.
     */
    private RequestCallBack callBack;

    Model(RequestCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 关注列表
     */
    void concern(int uid) {
        // Only page 1 with 10 entries per page is ever requested.
        Map<String, String> map = new HashMap<>(3);
        map.put("user_id", uid+"");
        map.put("page_order", 1 + "");
        map.put("page_num", 10 + "");
        RetrofitUtil.getInstence().getFocusList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<List<PersonalFocusBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity<List<PersonalFocusBean>> o) {
                        // Success needs non-null data whose string form is non-empty; anything
                        // else is reported with the server's code and a no-data message.
                        if (o.getData() != null && o.getData().toString().length() > 0) {
                            callBack.requestSuccess(2, o.getData());
                        } else {
                            callBack.requestError(2, o.getCode(), "没有关注数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A ResultException carries the server's own code and message; other
                        // errors are mapped to a fixed message with code 0, which the presenter
                        // always shows as a toast.
                        if (e instanceof ResultException) {
                            callBack.requestError(2, ((ResultException) e).getErrCode(), ((ResultException) e).getErrMsg());
                        } else {
                            // Checked in order: HttpException, then JSON parse errors, then
                            // ConnectException; any other throwable, not only a timeout, gets the
                            // timeout message.
                            String err = e instanceof HttpException ? "网络错误" :
                                    (e instanceof JsonParseException || e instanceof JSONException) ? "暂无数据" :
                                            e instanceof ConnectException ? "连接失败，请检查网络连接" : "网络请求超时,请检查您的网络";
                            callBack.requestError(2, 0, err);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 关注搜索
     */
    void concernSearch(String key) {
        Map<String, String> map = new HashMap<>(3);
        // The keyword is sent as typed; the activity stops empty input before this is called.
        map.put("keyword", key);
        map.put("page_order", 1 + "");
        map.put("page_num", 10 + "");
        RetrofitUtil.getInstence().setConcernSearch(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity<List<ConcernSearchBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity<List<ConcernSearchBean>> o) {
                        // An empty result list is reported as an error with type 1, so the
                        // presenter does not swap adapters and the list already on screen stays.
                        if (o.getData() != null && o.getData().size() > 0) {
                            callBack.requestSuccess(1, o.getData());
                        } else {
                            callBack.requestError(1, o.getCode(), "没有搜索数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResultException) {
                            callBack.requestError(1, ((ResultException) e).getErrCode(), ((ResultException) e).getErrMsg());
                        } else {
                            String err = e instanceof HttpException ? "网络错误" :
                                    (e instanceof JsonParseException || e instanceof JSONException) ? "暂无数据" :
                                            e instanceof ConnectException ? "连接失败，请检查网络连接" : "网络请求超时,请检查您的网络";
                            callBack.requestError(1, 0, err);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
