/*
 * Asks for a picture captcha before an SMS code is requested for a given mobile number. Each
 * captcha image is fetched by URL with a fresh round_verify token. That token, the typed answer
 * and the mobile number are then sent through sendMsgV2. A reply with code 200 reports success to
 * the caller's MsgCallBack and closes the dialog. Other replies or errors report failure to the
 * callback and set the error line, and in most of those cases a new captcha is loaded.
 */
package com.pelnelix.ventures.usercenter.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.base.TMDialog;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.tools.TMAccountValidatorUtil;
import com.pelnelix.ventures.tools.TMAndroid;
import com.pelnelix.ventures.tools.TMFunctionUtil;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.server.TMUserAjaxModel;
import com.pelnelix.ventures.usercenter.server.impl.TMUserAjaxModelImpl;
import com.pelnelix.ventures.widget.toast.TMToast;

public class DialogSendMSg extends TMDialog implements View.OnClickListener {
    private final Context mContext;
    /**
     * The mobile number is fixed by the constructor and is only validated when submit is pressed,
     * not when the dialog opens.
     */
    private String mMobile = "";
    private final TMFunctionUtil.MsgCallBack mMsgCallBack;
    private EditText etVerify;
    private ImageView ivVerify;
    private TextView tvErrorMsg;
    /**
     * This ties the captcha image on screen to the answer that is submitted. It is replaced on
     * every refresh, so each submit sends the token of the image currently shown.
     */
    private String round_verify;

    public DialogSendMSg(Context context, String mobile, TMFunctionUtil.MsgCallBack msgCallBack) {
        super(context, R.style.TMHealthDialog);
        mContext = context;
        mMobile = mobile;
        mMsgCallBack = msgCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_write_verify);
        initView();
    }

    private void initView() {
        LinearLayout llVerify = findViewById(R.id.ll_verify);
        etVerify = findViewById(R.id.et_verify);
        tvErrorMsg = findViewById(R.id.tvErrorMsg);
        ivVerify = findViewById(R.id.imageVerify);
        ivVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVerify();
            }
        });
        Button cSubmit = findViewById(R.id.code_submit_btn);
        cSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getValidateCode();
            }
        });

        // The first captcha loads when the views are built. Tapping the image loads another one.
        getVerify();
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);
    }


    /**
     * 刷新图形验证码
     */
    private void getVerify() {
        // The token is the Android ID followed by the current millisecond count. For example, ID
        // "abc" at 1234 ms gives "abc1234". The value changes every millisecond, so each load uses
        // a new URL, and Glide requests the image again instead of reusing a cached one.
        round_verify = TMAndroid.getAndroidId(mContext) + System.currentTimeMillis();
        String path = TMServerConfig.BASE_URL + "/member/member/getVerify?round_verify=" + round_verify;
        Glide.with(mContext)
                .load(path)
                .into(ivVerify);
    }

    private void getValidateCode() {
        String mobile = mMobile;

        // Checks run in order, first empty and then format. Either failure shows a toast and
        // returns before any request is made.
        if (TextUtils.isEmpty(mobile)) {
            TMToast.show(mContext.getString(R.string.common_mobile_is_null));
            return;
        }

        if(!TMAccountValidatorUtil.isMobile(mobile)){
            TMToast.show(mContext.getString(R.string.common_mobile_not_incorrect));
            return;
        }

        // The request body carries the mobile number, the login validate-code type as "state", the
        // current token and the typed captcha answer.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", mobile);
        jsonObject.addProperty("state", TMUCConstant.ValidateCodeType.TYPE_LOGIN);
        TMUserAjaxModel userAjaxModel = TMUserAjaxModelImpl.getInstanceTemp(mContext);

        jsonObject.addProperty("round_verify", round_verify);
        jsonObject.addProperty("verify", etVerify.getText().toString());
        userAjaxModel.sendMsgV2(jsonObject.toString(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                TMLog.d(TAG, "sendMsgV2: " + response);
                // Gson returns null for an empty body, and the null check below sends that case to
                // the generic failure branch.
                JsonObject resultObject = new Gson().fromJson(response, JsonObject.class);
                if (resultObject != null && resultObject.has("code")) {
                    // getAsInt reads the "code" field. Only the value 200 counts as success.
                    if (resultObject.get("code").getAsInt() == 200) {
                        mMsgCallBack.onSuccess();
                        dismiss();
                    } else {
                        // The message passed to the callback falls back to this text and is
                        // replaced by the server's "msg" when that is non-empty. The dialog's own
                        // line always shows the fixed text.
                        String errorMsg = "发送短信失败";
                        if (resultObject.has("msg") && !TextUtils.isEmpty(resultObject.get("msg").getAsString())) {
                            errorMsg = resultObject.get("msg").getAsString();
                        }
                        tvErrorMsg.setText("发送短信失败");
                        mMsgCallBack.onError(errorMsg);
                        // After a rejected request, a new captcha and token are loaded, so the
                        // next submit uses a fresh pair.
                        getVerify();
                    }
                } else {
                    // A reply without a "code" field keeps the current captcha; no new image is
                    // loaded here.
                    mMsgCallBack.onError("发送短信失败");
                    tvErrorMsg.setText("发送短信失败");
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                tvErrorMsg.setText("发送短信失败");
                // The callback gets the exception's message when it is non-empty, and the fixed
                // failure text otherwise. A new captcha is then loaded as in the rejected case.
                mMsgCallBack.onError( !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "发送短信失败");
                getVerify();
            }

            @Override
            public void onCancel(Object tag, Throwable e) {

                // A cancellation is only passed on to the callback. The dialog stays open and the
                // error line is left unchanged.
                mMsgCallBack.onCancel();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
