package com.pelnelix.ventures.usercenter.view;

import com.pelnelix.ventures.usercenter.ForgetPasswordMobileActivity;

/**
 * 忘记密码入口：即输入手机号的第一步
 */
public class ForgetPasswordNewActivity extends ForgetPasswordMobileActivity {
}
