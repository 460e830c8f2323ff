/*
 * Shows the cancellation entry screen, where a consent checkbox gates the cancel button. The
 * button opens the result screen, where the checks and the cancellation run, and tapping the
 * notice text opens the notice page. The screen stays subscribed to EventBus from onCreate to
 * onDestroy, so a done or an error event posted by the result screen closes it.
 */
package com.pelnelix.ventures.usercenter.cancellation;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.event.CancellationDoneEvent;
import com.pelnelix.ventures.usercenter.event.CancellationErrorEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountCancellationActivity extends UCBaseActivity implements View.OnClickListener {

    private Button cancellationBtn;
    private CheckBox rbAgreeAgreement;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_cancellation);
        initView();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        setPageTitle("注销账号");
        cancellationBtn = (Button) findViewById(R.id.account_cancellation_btn);
        rbAgreeAgreement = (CheckBox) findViewById(R.id.rb_agree_agreement);
        // Keeps the button's enabled state equal to the checkbox, so the button is usable only
        // while consent is given.
        rbAgreeAgreement.setOnCheckedChangeListener((buttonView, isChecked) -> {
            cancellationBtn.setEnabled(isChecked);
        });
        TextView cancellationAgreement = (TextView) findViewById(R.id.account_cancellation_agreement);

        cancellationBtn.setOnClickListener(this);
        // Starts disabled because the listener only fires on a later change, not for the
        // checkbox's initial state.
        cancellationBtn.setEnabled(false);
        cancellationAgreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.account_cancellation_btn) {
            // The toast branch is reached only if a click arrives while the box is unchecked,
            // which the enable toggle normally blocks.
            if (rbAgreeAgreement.isChecked()) {
                Intent intent = new Intent();
                intent.setClass(this, AccountCancellationResultActivity.class);
                startActivity(intent);
            } else {
                showToast("请先同意账号注销须知");
            }
        } else if (id == R.id.account_cancellation_agreement) {
            Intent intent = new Intent();
            intent.setClass(this, AccountCancellationAgreementActivity.class);
            startActivity(intent);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both subscribers just finish this screen, so after the result screen reports either outcome,
     * backing out skips this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancellationDone(CancellationDoneEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void error(CancellationErrorEvent event) {
        finish();
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        Drawable drawable = createCommonButton(TMColorUtil.getInstance().getThemeColor());
        cancellationBtn.setBackground(drawable);

        // findViewById returns null when the layout lacks this id, so the title color is applied
        // only when the view exists.
        TextView txt = (TextView) findViewById(R.id.login_by_validate_code_tv);
        if(txt != null){
            txt.setTextColor(Color.parseColor(TMSharedPUtil.getTMTitleTextColor(this)));
        }
    }
}
