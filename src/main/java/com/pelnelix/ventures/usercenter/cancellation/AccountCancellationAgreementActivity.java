/*
 * Shows the account cancellation notice in a WebView by loading the URL that
 * HtmlUtil.getCancellation builds for this context. The view must be bound before
 * getAboutUsArticle runs, since that method uses it directly.
 */
package com.pelnelix.ventures.usercenter.cancellation;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.utils.HtmlUtil;

public class AccountCancellationAgreementActivity extends UCBaseActivity implements View.OnClickListener {


    private WebView about_us_content_tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancellation_agreement);
        about_us_content_tv = (WebView) findViewById(R.id.about_us_content_tv);
        setPageTitle("账号注销须知");
        getAboutUsArticle();
    }


    private void getAboutUsArticle() {
        about_us_content_tv.loadUrl(HtmlUtil.getCancellation(this));
    }
}
