/*
 * Shows a dialog that asks the user to type the code from a server image before a text message is
 * sent to a given mobile number. initView binds the views, strips spaces from the code as it is
 * typed, throttles the submit button, and loads the first image. getVerify makes a new
 * round_verify token and loads the image for that token. getValidateCode sends that same token
 * with the typed code, so the token and the image on screen stay paired. The outcome goes to the
 * caller's MsgCallBack: onSuccess closes the dialog, and onError refreshes the image.
 */
package com.pelnelix.ventures.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.pelnelix.ventures.R;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.inf.TMILoginModel;
import com.pelnelix.ventures.inf.impl.TMILoginModelImpl;
import com.pelnelix.ventures.tools.TMAccountValidatorUtil;
import com.pelnelix.ventures.tools.TMAndroid;
import com.pelnelix.ventures.tools.TMFunctionUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class DialogSendMSg extends Dialog implements View.OnClickListener {

    /**
     * Gets every outcome of a send. It also gets onStart when it implements MsgCallBackV2.
     */
    private final TMFunctionUtil.MsgCallBack mMsgCallBack;

    private Context mContext;

    // view
    private Button btnCodeSubmit;
    private TextView tvErrorMsg;


    /**
     * When false, an empty code is still sent and only the mobile number is checked before the
     * request.
     */
    private boolean mAppVerify = false;// 是否必须填写图形校验码
    /**
     * Only checked at submit time, not in the constructor, so an empty or malformed number still
     * opens the dialog.
     */
    private String mMobile = "";

    public DialogSendMSg(Context context, String mMobile, boolean hasVerify, TMFunctionUtil.MsgCallBack msgCallBack) {
        super(context, R.style.TMDialog);
        this.mContext = context;
        this.mMobile = mMobile;
        this.mMsgCallBack = msgCallBack;
        this.mAppVerify = hasVerify;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_write_verify);
        initView();

    }

    // 画图验证
    private LinearLayout llVerify;
    private EditText etVerify;
    private ImageView ivVerify;
    /**
     * Token from the last getVerify call. It must match the image currently shown, so it is
     * replaced each time the image reloads.
     */
    private String round_verify;

    private void initView() {
        llVerify = findViewById(R.id.llVerify);
        etVerify = findViewById(R.id.verify_et_dialog);
        tvErrorMsg = findViewById(R.id.tvErrorMsg);
        etVerify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removes every space and puts the cursor back at the edit position. For example,
                // typing a space after "ab" gives "ab " and start 2, which becomes "ab" with the
                // cursor at 2. The setText call runs this method again, but the new text has no
                // space, so it stops there.
                if (s.toString().contains(" ")) {
                    String[] parts = s.toString().split(" ");
                    StringBuffer stringBuffer = new StringBuffer();
                    for (String part : parts) {
                        stringBuffer.append(part);
                    }
                    etVerify.setText(stringBuffer.toString());
                    etVerify.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ivVerify = findViewById(R.id.imageVerify);
        // Tapping the image asks the server for a new image and a new token.
        ivVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVerify();
            }
        });
        btnCodeSubmit = findViewById(R.id.code_submit_btn);

        // throttleFirst keeps only the first click in each one-second window, so a double tap
        // sends one request. The clicks are subscribed on the main thread.
        RxView.clicks(btnCodeSubmit).throttleFirst(
                1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                getValidateCode();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

        // Loads the first image as soon as the views exist, which also sets round_verify before
        // any submit.
        getVerify();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void show() {
        super.show();
        // Window attributes are set after super.show(). This makes the dialog full width, as tall
        // as its content and centred.
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        this.setCanceledOnTouchOutside(true);
    }


    private void getVerify() {
        // The Android ID plus the current time in milliseconds, so each refresh gets a new token.
        // The server URL carries the token, and Glide loads the image from that URL.
        round_verify = TMAndroid.getAndroidId(mContext) + System.currentTimeMillis();
        String url = TMServerConfig.BASE_URL + "/member/member/getVerify?round_verify=" + round_verify;
        Glide.with(mContext)
                .load(url)
                .into(ivVerify);
    }

    // 获取短信验证码
    private void getValidateCode() {
        // Checks run in this order: the number is present, the number is valid, then the code is
        // present if it is required. The first failure shows a toast and returns before any
        // callback or request.
        final String mobile = mMobile;
        final String verify = etVerify.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_LONG).show();
            return;
        }
        if (!TMAccountValidatorUtil.isMobile(mobile)) {
            Toast.makeText(mContext, "手机号不合法", Toast.LENGTH_LONG).show();
            return;
        }
        if (mAppVerify && TextUtils.isEmpty(verify)) {
            Toast.makeText(mContext, "请输入校验码", Toast.LENGTH_LONG).show();
            return;
        }

        if (mMsgCallBack instanceof TMFunctionUtil.MsgCallBackV2) {
            ((TMFunctionUtil.MsgCallBackV2) mMsgCallBack).onStart();
        }

        // Stays disabled until onNext, onError or onCancel enables it again, so only one request
        // is in flight at a time.
        btnCodeSubmit.setEnabled(false);
        JsonObject param = new JsonObject();
        param.addProperty("mobile", mobile);
        param.addProperty("state", 1);

        TMILoginModel tmiLoginModel = TMILoginModelImpl.getInstanceTemp(mContext);
        param.addProperty("round_verify", round_verify);
        param.addProperty("verify", verify);

        // The server gets the mobile number, a fixed state of 1, and the token and code from the
        // image shown.
        tmiLoginModel.sendMsgV2(param.toString(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String s) {
                Log.d(TAG, "sendMsgV2: " + s);
                btnCodeSubmit.setEnabled(true);
                etVerify.setText("");

                JsonObject sendMsgRes = new Gson().fromJson(s, JsonObject.class);
                // A missing or non-JSON body, or a body with no "code" field, counts as failure.
                // In that case the image is not refreshed.
                if (sendMsgRes == null || !sendMsgRes.has("code")) {
                    mMsgCallBack.onError("发送短信失败");
                    tvErrorMsg.setText("发送短信失败");
                    return;
                }
                int code = sendMsgRes.get("code").getAsInt();
                // The callback gets the server's "msg" when it is present and not empty, otherwise
                // a generic text. The label always shows the generic text. A new image is then
                // loaded, because a new attempt uses a new token.
                if (code != 200) {
                    String msgStr = sendMsgRes.has("msg") && !TextUtils.isEmpty(sendMsgRes.get("msg").getAsString()) ? sendMsgRes.get("msg").getAsString() : "发送短信失败";
                    tvErrorMsg.setText("发送短信失败");
                    mMsgCallBack.onError(msgStr);

                    getVerify();
                } else {
                    mMsgCallBack.onSuccess();
                    DialogSendMSg.this.dismiss();
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                btnCodeSubmit.setEnabled(true);
                etVerify.setText("");
                tvErrorMsg.setText("发送短信失败");
                // Fails like an error response. The callback gets the exception message or the
                // generic text, and the image is refreshed.
                mMsgCallBack.onError(TextUtils.isEmpty(e.getMessage()) ? "发送短信失败" : e.getMessage());

                getVerify();
            }

            @Override
            public void onCancel(Object tag, Throwable cancelException) {
                // A cancel only re-enables the button and clears the code. It sets no error text
                // and keeps the same image and token.
                btnCodeSubmit.setEnabled(true);
                etVerify.setText("");
                mMsgCallBack.onCancel();
            }
        });
    }


}
