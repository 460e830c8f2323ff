/*
 * Shows a web page in an H5Fragment under a title bar with back and share buttons. onCreate styles
 * the bar and starts getConfig, which fetches the app config off the main thread and shows or
 * hides the site logo. It then reads "title", "thumbnail" and "load_url" from the intent and
 * attaches a new fragment or reuses a restored one. share builds a link from the fragment's
 * current URL plus the stored title and thumbnail, and tells the fragment when sharing completes.
 * Subscriptions are collected in disposables and cleared in onDestroy.
 */
package com.pelnelix.ventures.tm_discover.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.devkit.ServerConfig;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.util.TMShareUtil;
import com.pelnelix.ventures.tm_discover.R;
import com.pelnelix.ventures.tm_discover.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_discover.web.BaseH5Fragment;
import com.pelnelix.ventures.tm_discover.web.FragmentBackHelper;
import com.pelnelix.ventures.tm_discover.web.H5Fragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class CommonH5Activity extends TMActivity {

    /**
     * Stays null when the intent has no extras; share checks for that before using it.
     */
    private BaseH5Fragment h5Fragment;
    private ImageView imageTitleLogo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_discover_activity_common_h5);

        TextView backView = findViewById(R.id.discover_tv_back);
        ImageView shareView = findViewById(R.id.image_share);

        CommonUtils.setDrawableLeftColor(backView);
        CommonUtils.setImageColor(shareView);
        CommonUtils.initTitleBar(this,findViewById(R.id.dc_base_header_rl));
        findViewById(R.id.discover_tv_back).setOnClickListener((view) -> onBackPressed());
        shareView.setOnClickListener((view) -> share());

        // Looked up before getConfig starts so the config callback has the view to show or hide.
        imageTitleLogo = findViewById(R.id.image_title_logo);
        getConfig();

        Bundle bundle=getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            thumbnail = bundle.getString("thumbnail");
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction =fragmentManager.beginTransaction();
            Bundle args=new Bundle();
            args.putString("load_url", bundle.getString("load_url"));
            // After recreation the restored fragment is reused instead of adding a second one on
            // top; in that case the begun transaction is left uncommitted.
            Fragment existing = fragmentManager.findFragmentById(R.id.common_content_ll);
            if (existing instanceof BaseH5Fragment) {
                h5Fragment = (BaseH5Fragment) existing;
            } else {
                h5Fragment =H5Fragment.newInstance(args);
                transaction.add(R.id.common_content_ll, h5Fragment);
                transaction.commit();
            }
        }
    }

    private Disposables disposables = new Disposables();
    private void getConfig() {
        Disposable channelDisposable = ServerConfig.getAppConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((config) -> {
                    // The logo is shown only when its URL is non-empty and detailShowLogo is set;
                    // a null config or null inner config leaves the view as the layout defines it.
                    if (config != null && config.config != null) {
                        if (!TextUtils.isEmpty(config.config.siteHomeLogo) && config.config.detailShowLogo) {
                            Glide.with(this).load(config.config.siteHomeLogo).into(imageTitleLogo);
                            imageTitleLogo.setVisibility(View.VISIBLE);
                        } else {
                            imageTitleLogo.setVisibility(View.GONE);
                        }
                    }
                },(throwable) -> {
                    throwable.printStackTrace();
                });
        // Kept so onDestroy can clear the subscription together with any others added later.
        disposables.add(channelDisposable);
    }

    @Override
    public void onBackPressed() {
        if (!FragmentBackHelper.handleBackPress(this)) {
            super.onBackPressed();
        }
    }

    private void share() {
        if (h5Fragment == null) {
            Toast.makeText(this,"不允许分享",Toast.LENGTH_SHORT).show();
            return;
        }
        // Uses the URL the fragment reports at share time, which may differ from the "load_url"
        // passed in the intent.
        String url = h5Fragment.getLoadUrl();
        String title =this.title;
        TMLinkShare tmLinkShare =new TMLinkShare();
        // The page title serves as both title and description; a missing "title" extra gives null
        // for both.
        tmLinkShare.setDescription(title);
        tmLinkShare.setTitle(title);
        tmLinkShare.setUrl(url);
        tmLinkShare.setThumb(thumbnail);
        TMShareUtil.getInstance(this).shareLink(tmLinkShare, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Toast.makeText(CommonH5Activity.this,"分享成功",Toast.LENGTH_SHORT).show();
                // Only a completed share reaches the fragment; errors and cancels do nothing.
                if (h5Fragment != null) {
                    h5Fragment.handleShareCallback();
                }
            }
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }
            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
    }
    private String thumbnail;
    private String title;

    @Override
    protected void onDestroy() {
        // Clears the collected subscriptions before the activity's own teardown runs.
        disposables.clear();
        super.onDestroy();
    }

}
