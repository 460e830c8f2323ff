/*
 * Starts the password change by checking the stored user's mobile number, asking TMFunctionUtil to
 * send a message to it, and opening ChangePswActivity on success. The window is marked secure, and
 * clicks on the button are throttled to one per second. The activity registers on the default
 * EventBus in onCreate and unregisters in onDestroy. It finishes itself when a
 * ModifyPassWordSuccessEvent arrives.
 */
package com.pelnelix.ventures.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jakewharton.rxbinding2.view.RxView;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.TMAccountValidatorUtil;
import com.pelnelix.ventures.tools.TMFunctionUtil;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.event.ModifyPassWordSuccessEvent;
import com.pelnelix.ventures.usercenter.view.ChangePswActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyPasswordMobileActivity extends UCBaseActivity {

    private Button validateMobileBtn;

    private TMUser tmUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window contents out of screenshots and screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_modify_password_mobile);
        // The isRegistered check avoids registering the same subscriber twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        setPageTitle("修改密码");
        validateMobileBtn = (Button) findViewById(R.id.validate_mobile_btn);

        tmUser = TMSharedPUtil.getTMUser(this);

        // throttleFirst passes only the first click in each one-second window, so a quick double
        // tap sends a single message request.
        RxView.clicks(validateMobileBtn).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    getValidateCode();
                });

    }

    /**
     * Uses the stored user's mobile, not typed input. An empty or malformed number stops with a
     * toast before the loading dialog is shown.
     */
    private void getValidateCode() {
        String mobile = tmUser.getMobile();
        if (TextUtils.isEmpty(mobile)) {
            showToast(getString(R.string.common_mobile_is_null));
            return;
        }

        if (!TMAccountValidatorUtil.isMobile(mobile)) {
            showToast(getString(R.string.common_mobile_not_incorrect));
            return;
        }

        showLoadingDialog();
        TMFunctionUtil.sendMessage(this, mobile, new TMFunctionUtil.MsgCallBack() {
            @Override
            public void onSuccess() {
                hideLoadingDialog();
                showToast("发送成功");

                // Opens the next screen without finishing this one; this page is closed later by
                // the success event.
                startActivity(new Intent(ModifyPasswordMobileActivity.this, ChangePswActivity.class));
            }

            @Override
            public void onCancel() {
                hideLoadingDialog();
            }

            @Override
            public void onError(String msg) {
                hideLoadingDialog();
                showToast(getString(R.string.common_send_validate_code_fail));
            }
        });


    }

    /**
     * Runs on the main thread when the password change posts its success event, closing this page
     * together with the rest of the flow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyPassWordSuccess(ModifyPassWordSuccessEvent modifyPassWordSuccessEvent) {
        finish();
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        LinearLayout basicsLL = (LinearLayout) findViewById(R.id.basics_ll);
        basicsLL.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.basics_bg_color)));

        validateMobileBtn.setBackgroundResource(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.drawable.uc_common_btn_bg : R.drawable.uc_common_btn_bg_night);
        if (TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY) {
            validateMobileBtn.setBackground(createCommonButton());
        } else {
            validateMobileBtn.setBackground(createNightCommonButton());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the bus from holding a reference to the destroyed activity.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
