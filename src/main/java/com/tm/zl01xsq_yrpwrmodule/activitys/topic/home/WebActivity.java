/*
 * Loads the page from the "url" intent extra into an AgentWeb view inside ll_web and keeps the
 * latest page title reported by its WebChromeClient. Tapping the share icon builds a TMLinkShare
 * from that title, the "imgurl" extra and the same url; the back icon finishes the activity.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.topic.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.util.TMShareUtil;
import com.tm.zl01xsq_yrpwrmodule.R;
import com.tm.zl01xsq_yrpwrmodule.bases.BaseActivity;

public class WebActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Null until onReceivedTitle first fires; each later title overwrites it, so sharing uses the
     * most recent one.
     */
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zl01xsq_yrpwr_web_activity);
        // The share icon is made visible here, and initView then attaches its click listener.
        getIvTitleShare().setVisibility(View.VISIBLE);
        initView();
    }

    private void initView() {
        LinearLayout linearLayout = findViewById(R.id.ll_web);

        AgentWeb.with(this)
                .setAgentWebParent(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(ContextCompat.getColor(this,R.color.zl01xsq_yrpwr_text_title_red))
                .setWebChromeClient(new WebChromeClient(){
                    @Override
                    public void onReceivedTitle(WebView view, String receivedTitle) {
                        super.onReceivedTitle(view, receivedTitle);
                        title = receivedTitle;
                    }
                })
                .createAgentWeb()
                .ready()
                .go(getIntent().getStringExtra("url"));

        getIvTitleLeft().setOnClickListener(this);
        getIvTitleShare().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left){
            finish();
        }else if (v.getId() == R.id.iv_title_share){
            TMLinkShare shareInfo = new TMLinkShare();
            // isEmpty also covers null, so sharing before any title arrives uses the default text
            // for both title and description.
            shareInfo.setTitle(TextUtils.isEmpty(title) ? "分享文章" : title);//标题,为空时用默认文字
            shareInfo.setDescription(TextUtils.isEmpty(title) ? "分享文章" : title);//描述,为空时用默认文字
            // Thumb and url are read again from the intent at click time.
            shareInfo.setThumb(getIntent().getStringExtra("imgurl"));
            shareInfo.setUrl(getIntent().getStringExtra("url"));
            TMShareUtil.getInstance(this).shareLink(shareInfo);
        }
    }
}
