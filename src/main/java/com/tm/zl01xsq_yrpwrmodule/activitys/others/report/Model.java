/*
 * Sends a note report to the server and turns the outcome into callback calls. setReportNote packs
 * the user id, note id, report type and reason into a string map. It runs the request on the IO
 * scheduler and delivers the result on the Android main thread. Success and failure are both
 * reported with request code 1, which lets the callback tell this request apart; failures also
 * carry an error code and a message for the user.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.report;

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
     * Receiver of results; the Presenter passes itself in here.
     */
    private RequestCallBack callBack;

    Model(RequestCallBack callBack) {
        this.callBack = callBack;
    }


    void setReportNote(int user_id,String note_id,int type,String desc){
        Map<String, String> params = new HashMap<>(1);
        params.put("user_id", user_id + "");
        params.put("note_id", note_id);
        // The numeric type and user id are sent as decimal strings, so type 3 becomes "3".
        params.put("report_type", type + "");
        params.put("report_reason", desc);

        RetrofitUtil.getInstence().setReportNote(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity value) {
                        // Only getData() of the response is forwarded to the callback, not the
                        // whole entity.
                        callBack.requestSuccess(1, value.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        String msg;
                        // Stays 0 unless the error is a ResultException, so plain network and
                        // parse failures reach the callback with code 0.
                        int code = 0;
                        if (e instanceof ResultException) {
                            ResultException resultException = (ResultException) e;
                            code = resultException.getErrCode();
                            msg = resultException.getErrMsg();
                        } else {
                            if (e instanceof HttpException) {             //   HTTP错误
                                msg = "网络错误";
                            } else if (e instanceof JsonParseException
                                    || e instanceof JSONException) {     //   解析错误
                                msg = "暂无数据";
                            } else if (e instanceof ConnectException) {   //  连接错误
                                msg = "连接失败，请检查网络连接";
                            } else {                                       //   未知错误
                                // Any other throwable, not only a timeout, falls through to this
                                // timeout message.
                                msg = "网络请求超时,请检查您的网络";
                            }
                        }

                        callBack.requestError(1, code, msg);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
