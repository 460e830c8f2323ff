/*
 * Acts as a pass-through: it inflates its layout, starts the account security screen and finishes
 * at once, so it leaves no entry of its own on the back stack.
 */
package com.pelnelix.ventures.usercenter.view;

import android.content.Intent;
import android.os.Bundle;

import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.view.setting.AccountSecurityActivity;

/**
 * 绑定第三方账号入口，直接跳转到账号安全页面
 */
public class PcBindingThirdAccoutActivity extends UCBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pc_bind_third_account);
        startActivity(new Intent(this, AccountSecurityActivity.class));
        finish();
    }
}
