package com.quavovik.tm_own_find.view;

import com.quavovik.tm_new_time.container.TMWebContainerActivity;

/**
 * 发现模块的页面容器：与 TMWebContainerActivity 同样的参数（model_name、type、url、param）
 */
public class FindThreeFragmentActivity extends TMWebContainerActivity {
}
