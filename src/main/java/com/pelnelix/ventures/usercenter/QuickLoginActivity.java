/*
 * Shows a quick-login page with WX, QQ, WB and phone entries, where each third-party entry is
 * shown only when its app id in LoginConstant is non-empty. Every login entry first checks
 * agreeAgreement, which mirrors the agreement checkbox. If it is false, a tip popup appears, and a
 * delayed Handler message closes it after 1.5 seconds. A third-party choice passes an int type to
 * TransparentLoginActivity, and the phone choice opens LoginV2Activity; both then finish this
 * page. A stored recent-login type places a marker row under the matching entry once layout has
 * run.
 */
package com.pelnelix.ventures.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.pelnelix.ventures.share.login.LoginConstant;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.tools.TMDensity;
import com.pelnelix.ventures.tools.TMLoginManager;
import com.pelnelix.ventures.tools.TMSharedP;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.utils.TMDateUtil;
import com.pelnelix.ventures.usercenter.utils.UCUtil;
import com.pelnelix.ventures.usercenter.view.UserAgreementActivity;
import com.pelnelix.ventures.usercenter.widget.UnCheckAgreementTipsPopup;
import com.pelnelix.ventures.widget.textview.TMTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class QuickLoginActivity extends UCBaseActivity {

    private LinearLayout llRecentlyLogin;
    private LinearLayout llPhoneThirdLogin;
    private LinearLayout llWxThirdLogin;
    private LinearLayout llQqThirdLogin;
    private LinearLayout llWbThirdLogin;

    /**
     * Mirrors the agreement checkbox through its change listener. The login entries read this
     * field rather than the CheckBox, and it starts false, so login stays blocked until the box is
     * ticked.
     */
    private boolean agreeAgreement = false;
    private UnCheckAgreementTipsPopup unCheckAgreementTipsPopup;
    /**
     * Closes the tip popup when message 0 arrives from autoDismissUnCheckAgreementTipsPopup. It is
     * bound to the main looper, so dismiss() runs on the UI thread.
     */
    private final Handler unCheckAgreementTipsPopupHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            unCheckAgreementTipsPopup.dismiss();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_login);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 当前页面销毁时，如果不是登录状态，需要退出登录中心登录
        if(!UCUtil.isLogin(this)) {
            TMLoginManager.logout();
        }
    }

    private void initView() {

        LinearLayout contentLayout = findViewById(R.id.ll_content);
        llRecentlyLogin = findViewById(R.id.ll_recently_login);
        LinearLayout llThirdLogin = findViewById(R.id.ll_third_login);
        llWxThirdLogin = findViewById(R.id.ll_wx_third_login);
        llQqThirdLogin = findViewById(R.id.ll_qq_third_login);
        llWbThirdLogin = findViewById(R.id.ll_wb_third_login);
        llPhoneThirdLogin = findViewById(R.id.ll_phone_third_login);
        TextView userAgreementView = findViewById(R.id.tv_user_agreement);
        TextView privacyAgreementView = findViewById(R.id.tv_privacy_agreement);
        CheckBox agreeCheckBox = findViewById(R.id.rb_agree_agreement);

        // 登录提示语
        TMTextView loginTipsView = findViewById(R.id.tv_login_tips);

        // An entry is made visible only when its app id is non-empty; otherwise it keeps the
        // visibility the layout gave it.
        if (!TextUtils.isEmpty(LoginConstant.WX_APP_ID)) {
            llWxThirdLogin.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(LoginConstant.QQ_APP_ID)) {
            llQqThirdLogin.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(LoginConstant.WB_APP_ID)) {
            llWbThirdLogin.setVisibility(View.VISIBLE);
        }

        LinearLayout.LayoutParams qqLayoutParams = (LinearLayout.LayoutParams) llQqThirdLogin.getLayoutParams();
        LinearLayout.LayoutParams wbLayoutParams = (LinearLayout.LayoutParams) llWbThirdLogin.getLayoutParams();
        LinearLayout.LayoutParams phoneLayoutParams = (LinearLayout.LayoutParams) llPhoneThirdLogin.getLayoutParams();
        // A 16 dp left margin goes only to an entry that has a visible entry before it in the row,
        // so the first visible one sits flush. For example, with only the QQ and WB ids set, QQ
        // keeps its layout margin while WB and phone each get 16 dp.
        if (!TextUtils.isEmpty(LoginConstant.WX_APP_ID) && !TextUtils.isEmpty(LoginConstant.QQ_APP_ID)) {
            qqLayoutParams.leftMargin = TMDensity.dipToPx(this, 16f);
        }

        if ((!TextUtils.isEmpty(LoginConstant.WX_APP_ID) || !TextUtils.isEmpty(LoginConstant.QQ_APP_ID)) && !TextUtils.isEmpty(LoginConstant.WB_APP_ID)) {
            wbLayoutParams.leftMargin = TMDensity.dipToPx(this, 16f);
        }

        if (!TextUtils.isEmpty(LoginConstant.WX_APP_ID) || !TextUtils.isEmpty(LoginConstant.QQ_APP_ID) || !TextUtils.isEmpty(LoginConstant.WB_APP_ID)) {
            // Phone gets the 16 dp gap when any third-party entry is shown before it, and a margin
            // of 0 when none is.
            phoneLayoutParams.leftMargin = TMDensity.dipToPx(this, 16f);
        } else {
            phoneLayoutParams.leftMargin = TMDensity.dipToPx(this, 0f);
        }

        // WX, QQ and WB map to types 2, 1 and 3. TransparentLoginActivity stores these as the
        // recent login type and passes them to its login call.
        llWxThirdLogin.setOnClickListener(v -> {
            if (checkAgreeAgreement(agreeCheckBox)) {
                thirdLogin(2);
            }
        });

        llQqThirdLogin.setOnClickListener(v -> {
            if (checkAgreeAgreement(agreeCheckBox)) {
                thirdLogin(1);
            }
        });

        llWbThirdLogin.setOnClickListener(v -> {
            if (checkAgreeAgreement(agreeCheckBox)) {
                thirdLogin(3);
            }
        });

        // The phone route passes agreeAgreement=true so the next page can treat the agreement as
        // accepted, then finishes this page so it is not left underneath.
        llPhoneThirdLogin.setOnClickListener((v) -> {
            if (checkAgreeAgreement(agreeCheckBox)) {
                // 跳转到手机登录界面
                Intent intent = new Intent(QuickLoginActivity.this, LoginV2Activity.class);
                Bundle bundle = new Bundle();
                // 标记已经同意协议
                bundle.putBoolean("agreeAgreement", true);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });

        // Both agreement links take the theme color. Their click streams below let only the first
        // tap in each one-second window through, so rapid taps open a single agreement page.
        userAgreementView.setTextColor(TMColorUtil.getInstance().getThemeColor());
        privacyAgreementView.setTextColor(TMColorUtil.getInstance().getThemeColor());

        // 点击协议checkbox监听
        agreeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> agreeAgreement = isChecked);

        // 用户协议
        RxView.clicks(userAgreementView)
                .throttleFirst(1, TimeUnit.SECONDS) // 设置1秒内最多只响应一次点击事件
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> goToUserAgreement("b"));

        // 隐私协议
        RxView.clicks(privacyAgreementView)
                .throttleFirst(1, TimeUnit.SECONDS) // 设置1秒内最多只响应一次点击事件
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> goToUserAgreement("1"));

        // 点击内容区域关闭当前页面
        contentLayout.setOnClickListener(v -> finish());

        // 最近登录方式的处理
        int recentlyLoginType = TMSharedP.getInt(this, TMUCConstant.SpKey.SP_NAME, TMUCConstant.SpKey.SP_KEY_RECENTLY_LOGIN);
        // A stored value of zero or less means no recent login: the marker row is hidden and the
        // entry row gets a 12 dp top margin instead.
        if (recentlyLoginType <= 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llThirdLogin.getLayoutParams();
            layoutParams.topMargin = TMDensity.dipToPx(this, 12f);

            llRecentlyLogin.setVisibility(View.GONE);
        } else {
            llRecentlyLogin.setVisibility(View.VISIBLE);

            // This is half the pixel difference between 64 dp and 46 dp. If dipToPx returns 128
            // and 92, margin is 18, and the marker's left padding becomes the chosen entry's left
            // edge minus 18.
            int margin = (TMDensity.dipToPx(this, 64f) - TMDensity.dipToPx(this, 46f)) / 2;
            // Padding is set inside post() so that getLeft() is read after layout has placed the
            // entry. A positive type that matches none of the four leaves the row visible with its
            // padding unchanged.
            if (recentlyLoginType == TMUCConstant.LoginType.TYPE_RECENTLY_WX) {
                llWxThirdLogin.post(() -> llRecentlyLogin.setPadding(llWxThirdLogin.getLeft() - margin, 0, 0, 0));
            } else if (recentlyLoginType == TMUCConstant.LoginType.TYPE_RECENTLY_QQ) {
                llQqThirdLogin.post(() -> llRecentlyLogin.setPadding(llQqThirdLogin.getLeft() - margin, 0, 0, 0));
            } else if (recentlyLoginType == TMUCConstant.LoginType.TYPE_RECENTLY_WB) {
                llWbThirdLogin.post(() -> llRecentlyLogin.setPadding(llWbThirdLogin.getLeft() - margin, 0, 0, 0));
            } else if (recentlyLoginType == TMUCConstant.LoginType.TYPE_RECENTLY_PHONE) {
                llPhoneThirdLogin.post(() -> llRecentlyLogin.setPadding(llPhoneThirdLogin.getLeft() - margin, 0, 0, 0));
            }
        }

        // 提示语
        loginTipsView.setText(TMDateUtil.getGreetings(this));

        // 未勾选协议提示弹框
        unCheckAgreementTipsPopup = new UnCheckAgreementTipsPopup(this);
        // Removing message 0 on every dismiss stops a delay queued for an earlier showing from
        // closing a later showing before its own 1.5 seconds have passed.
        unCheckAgreementTipsPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                unCheckAgreementTipsPopupHandler.removeMessages(0);
            }
        });
    }

    /**
     * 检查是否勾选协议
     * @param v CheckBox
     */
    private boolean checkAgreeAgreement(View v) {
        // Shows the tip anchored to the given checkbox and returns false, so the caller skips the
        // login.
        if (!agreeAgreement) {
            showUnCheckAgreementTipsPopup(v);
            return false;
        }
        return true;
    }

    private void showUnCheckAgreementTipsPopup(View v) {
        // Returns early while the popup is up, so repeated taps neither show it again nor queue
        // extra dismiss messages.
        if (unCheckAgreementTipsPopup.isShowing()) {
            return;
        }
        unCheckAgreementTipsPopup.showPopupWindow(v);
        autoDismissUnCheckAgreementTipsPopup();
    }

    /**
     * 1.5秒自动关闭popup
     */
    private void autoDismissUnCheckAgreementTipsPopup() {
        if (unCheckAgreementTipsPopup != null) {
            // Queues message 0 for 1500 ms; the main-looper handler then dismisses the popup.
            unCheckAgreementTipsPopupHandler.sendEmptyMessageDelayed(0, 1500);
        }
    }

    /**
     * 第三方登录
     * @param loginType 登录类型
     */
    private void thirdLogin(int loginType) {
        // The type reaches TransparentLoginActivity as the thirdLoginType extra, and that page
        // closes itself when the value is zero or less. This page finishes right after starting
        // it.
        Bundle bundle = new Bundle();
        bundle.putInt("thirdLoginType", loginType);

        Intent intent = new Intent(QuickLoginActivity.this, TransparentLoginActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * 点击跳转到用户协议
     * @param type 协议类型
     */
    protected void goToUserAgreement(String type) {
        // The type string is passed unchanged as the type extra, and this page stays open beneath
        // UserAgreementActivity.
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.setClass(this, UserAgreementActivity.class);
        startActivity(intent);
    }
}
