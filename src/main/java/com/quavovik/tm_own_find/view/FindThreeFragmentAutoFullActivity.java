/*
 * Web container activity that hides its title bar right after creation.
 */
package com.quavovik.tm_own_find.view;

import android.os.Bundle;

import com.quavovik.tm_new_time.container.TMWebContainerActivity;

/**
 * 全屏的页面容器（链接带 isAutoFull=1）：不显示标题栏
 */
public class FindThreeFragmentAutoFullActivity extends TMWebContainerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the base setup is done before the title is hidden.
        hideTitle();
    }
}
