/*
 * Shows a dialog that books a live stream for a court id. The user enters a phone number, asks for
 * an SMS code, then submits phone, code and court id. The user and the app config are read once in
 * the constructor. When config.liveVersion is "V2", both calls go through Api2 with config.header;
 * otherwise they go through Api. Requesting a code starts a 60-second countdown on the button, and
 * a successful submit closes the dialog and stops that countdown.
 */
package com.pelbelio.news.mobile.live_xm.video;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Api2;
import com.pelbelio.news.mobile.live_xm.pojo.BaseResult;
import com.pelbelio.news.mobile.live_xm.pojo.GetCode;
import com.pelbelio.news.mobile.live_xm.pojo.SubscribeLive;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.pojo.AppConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LivePlayRequest {

    private Context mContext;
    /**
     * Holds the latest countdown so the submit handler can cancel it when the dialog closes.
     */
    private CountDownTimer timer;
    private AppConfig.Config config;
    private TMUser tmUser;

    public LivePlayRequest(Context context){
        this.mContext = context;
        tmUser = TMSharedPUtil.getTMUser(mContext);
        config = AppConfiger.getInstance().getConfig(mContext);
    }

    /**
     * 直播预约弹窗（获取验证码并提交预约）
     * @param courtId
     */
    public void liveReserva(int courtId){
        Dialog bottomDialog = new Dialog(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.reservation_layout_dialog, null);
        EditText edit_phone =  view.findViewById(R.id.edit_phone);
        EditText edit_code =  view.findViewById(R.id.edit_code);
        TextView text_getCode = view.findViewById(R.id.text_getCode);
        TextView text_sure = view.findViewById(R.id.text_sure);
        text_getCode.setOnClickListener(view1 -> {
            // The button text acts as a lock: while the countdown shows "Ns", taps are ignored
            // until onFinish restores the label.
            if(!text_getCode.getText().equals("获取验证码")){
                return;
            }
            String phone = edit_phone.getText().toString().trim();
            if(!checkPhone(phone)){
                ToastUtil.showToast("手机号码格式不正确");
                return;
            }
            // The countdown starts before the request is sent and keeps running whether or not the
            // request fails.
            countDownTime(text_getCode);
            GetCode code = new GetCode(phone, courtId);
            Observable<BaseResult> observable = Api.getInstance().service.subscribeCode(code);
            if(config != null
                    && !TextUtils.isEmpty(config.liveVersion)
                    && config.liveVersion.equals("V2")){
                observable = Api2.getService().subscribeCodeV2(config.header, code);
            }
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        // The server message is shown for every response; a network error shows a
                        // fixed message instead.
                        ToastUtil.showToast(result.msg);
                    }, throwable -> {
                        ToastUtil.showToast("网络连接失败");
                    });
        });

        text_sure.setOnClickListener(view12 -> {
            String  phone = edit_phone.getText().toString().trim();
            String code = edit_code.getText().toString().trim();
            // The phone is checked before the code, so only the first problem is reported.
            if(!checkPhone(phone)){
                ToastUtil.showToast("手机号码格式不正确");
                return;
            }else if(TextUtils.isEmpty(code)){
                ToastUtil.showToast("验证码不能为空");
                return;
            }
            SubscribeLive live = new SubscribeLive(phone, courtId, code);
            Observable<BaseResult> observable = Api.getInstance().service.subscribeLive(live);
            if(config != null
                    && !TextUtils.isEmpty(config.liveVersion)
                    && config.liveVersion.equals("V2")){
                observable = Api2.getService().subscribeLiveV2(config.header, live);
            }
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        ToastUtil.showToast(result.msg);
                        // The dialog closes on any response that arrives, after showing the
                        // server's message; on a network error it stays open.
                        bottomDialog.dismiss();
                        if (timer != null)
                            timer.cancel();
                    }, throwable -> {
                        ToastUtil.showToast("网络连接失败");
                    });
        });
        bottomDialog.setContentView(view);
        bottomDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        bottomDialog.show();
    }

    /**
     * 获取验证码倒计时
     * @param getCodeTextView
     */
    private void countDownTime(TextView getCodeTextView) {
        timer = new CountDownTimer(60*1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 45,300 ms left shows "45s".
                int second = (int) (millisUntilFinished / 1000);
                getCodeTextView.setText(second + "s");
            }

            @Override
            public void onFinish() {
                // Restoring this exact label lets the get-code click check pass again.
                getCodeTextView.setText("获取验证码");
                this.cancel();
            }
        };
        timer.start();
    }

    public boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) return false;

        // Accepts 11 characters: a 1, then one character from the bracket set, then nine digits.
        // "13812345678" matches; "16812345678" does not, because 6 is not in the set.
        String phoneRegex = "^[1][2,3,4,5,7,8,9][0-9]{9}$";
        Pattern p = Pattern.compile(phoneRegex);
        Matcher m = p.matcher(phone);
        return m.matches();
    }
}
