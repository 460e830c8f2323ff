/*
 * Host screen that either shows one fragment named by class or looks up a service by id and routes
 * to wherever that service points. onCreate picks the path by whether a service_id extra is
 * present. loadService can open an external web page, start a named activity, or fall back to
 * showFragment with the service's config in the arguments. Every outcome except the fragment one
 * finishes this screen. The pending request is kept in disposables and cleared in onDestroy.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.callback.TMNewsNavigateCallback;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.network.NetDataUtil;
import com.pelnelix.ventures.tm_qing_news.pojo.ServiceInfo;
import com.pelnelix.ventures.tm_qing_news.web.H5Activity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Hosts one fragment named by class under a title bar; also opens a service by its id.
 */
public class TMNewsNavigateActivity extends TMActivity implements TMNewsNavigateCallback {
    private static final String FRAGMENT = "fragment";
    private static final String TITLE = "title";
    private static final String ARGS = "args";
    private static final String SERVICE_ID = "service_id";
    private static final String INFORMATION_ID = "information_id";
    private static final String THUMBNAIL = "thumbnail";

    /**
     * Holds the serviceInfo request so onDestroy can clear it together with the screen.
     */
    private final Disposables disposables = new Disposables();
    private TextView tvTitle;

    /**
     * fragmentClass is a fully qualified class name that showFragment instantiates by reflection.
     * title and args may be null.
     */
    public static void navigate2Fragment(Context context, String fragmentClass, String title, Bundle args) {
        Intent intent = new Intent(context, TMNewsNavigateActivity.class);
        intent.putExtra(FRAGMENT, fragmentClass);
        intent.putExtra(TITLE, title);
        intent.putExtra(ARGS, args);
        context.startActivity(intent);
    }

    public static void navigate2Service(Context context, int serviceId, int informationId, String thumbnail) {
        Intent intent = new Intent(context, TMNewsNavigateActivity.class);
        intent.putExtra(SERVICE_ID, serviceId);
        intent.putExtra(INFORMATION_ID, informationId);
        intent.putExtra(THUMBNAIL, thumbnail);
        context.startActivity(intent);
    }

    /**
     * Refers to a class in another package by name only, so if the class is absent the failure
     * shows up as the toast in showFragment rather than at build time.
     */
    public static void navigate2Matrixa(Activity activity) {
        navigate2Fragment(activity, "com.ixnevex.matrixnum.ui.MatrixMainFragment", null, null);
    }

    public static void navigate2Discover(Context context) {
        navigate2Fragment(context, "com.pelnelix.ventures.tm_discover.ui.TMDiscoverMainFragment", null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_qing_news_activity_navigate);
        CommonUtils.initTitleBar(this, findViewById(R.id.title_container));
        ImageView back = findViewById(R.id.back);
        CommonUtils.setImageColor(back);
        back.setOnClickListener(this);
        findViewById(R.id.share).setVisibility(View.GONE);
        tvTitle = findViewById(R.id.title);

        Intent intent = getIntent();
        // service_id takes priority when present. A missing information_id reads as 0.
        if (intent.hasExtra(SERVICE_ID)) {
            loadService(intent.getIntExtra(SERVICE_ID, 0), intent.getIntExtra(INFORMATION_ID, 0), intent.getStringExtra(THUMBNAIL));
        } else {
            showFragment(intent.getStringExtra(FRAGMENT), intent.getStringExtra(TITLE), intent.getBundleExtra(ARGS));
        }
    }

    private void showFragment(String fragmentClass, String title, Bundle args) {
        tvTitle.setText(title);
        try {
            // Fragment.instantiate loads the class by name and throws if it cannot be found or
            // built. The catch shows a toast and closes the screen instead of leaving an empty
            // page.
            Fragment fragment = Fragment.instantiate(this, fragmentClass, args);
            // commitAllowingStateLoss lets this also run from the network callback after the
            // activity's state may already have been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.content_ll, fragment).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(this, getString(R.string.tm_qing_news_turn_fail));
            finish();
        }
    }

    private void loadService(int serviceId, int informationId, String thumbnail) {
        disposables.add(Api.getInstance().service.serviceInfo(serviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    ServiceInfo info = res.data;
                    // A response without data counts as a failure, and the server's message is
                    // shown.
                    if (info == null) {
                        ToastUtils.showToast(this, res.message);
                        finish();
                    } else if (TextUtils.isEmpty(info.androidSrc)) {
                        H5Activity.startExternalH5(this, info.serviceName, info.url, info.service_intro, thumbnail, informationId, true);
                        finish();
                    } else if (info.androidSrc.contains("Activity")) {
                        Intent intent = new Intent();
                        intent.setClassName(this, info.androidSrc);
                        intent.putExtra("json_parameter", info.androidConf);
                        startActivity(intent);
                        finish();
                    } else {
                        Bundle args = new Bundle();
                        args.putString("json_parameter", info.androidConf);
                        showFragment(info.androidSrc, info.serviceName, args);
                    }
                }, e -> {
                    // Network errors show a message built from the exception and close the screen.
                    ToastUtils.showToast(this, NetDataUtil.getMessage(e));
                    finish();
                }));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.back) {
            onBackPressed();
        }
    }

    /**
     * Lets a hosted fragment close this screen.
     */
    @Override
    public void finishNavigate() {
        finish();
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
