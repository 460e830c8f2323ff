package com.pelnelix.ventures.usercenter.view.setting;

import com.pelnelix.ventures.usercenter.view.PcAboutActivity;

/**
 * 关于我们：与 PcAboutActivity 相同
 */
public class AboutUsActivity extends PcAboutActivity {
}
