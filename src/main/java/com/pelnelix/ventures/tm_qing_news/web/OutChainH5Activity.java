/*
 * Shows an outside web page under the shared title bar. It reuses the navigate layout and adds an
 * H5Fragment into its content area. The url extra becomes the fragment's load_url argument, the
 * title extra fills the title, and the share button is hidden.
 */
package com.pelnelix.ventures.tm_qing_news.web;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;

/**
 * An outside link (such as the e-paper) in a web page under a title bar; extras url and title.
 */
public class OutChainH5Activity extends TMActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as TMNewsNavigateActivity, which supplies the title_container, back, share,
        // title and content_ll views used below.
        setContentView(R.layout.tm_qing_news_activity_navigate);
        CommonUtils.initTitleBar(this, findViewById(R.id.title_container));
        ImageView back = findViewById(R.id.back);
        CommonUtils.setImageColor(back);
        back.setOnClickListener(this);
        findViewById(R.id.share).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));

        Bundle args = new Bundle();
        args.putString("load_url", getIntent().getStringExtra("url"));
        // Marks the page as external for H5Fragment to act on.
        args.putBoolean(H5Fragment.EXTERNAL, true);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content_ll, H5Fragment.newInstance(args))
                .commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Back goes through onBackPressed, the same path as the system back key.
        if (v.getId() == R.id.back) {
            onBackPressed();
        }
    }
}
