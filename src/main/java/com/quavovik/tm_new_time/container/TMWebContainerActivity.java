/*
 * Hosts one page chosen from the launch extras. Arguments come from a JSON
 * "multi_window_arguments" extra or else the intent bundle, and up to three more JSON strings are
 * merged into one object. The url then picks the target. For a native target it is a class name:
 * an Activity class is started and this screen finishes, and any other class is made into a
 * fragment. A web url becomes a container fragment or an H5 fragment. The chosen fragment, or an
 * ErrorFragment when none was built, is added with the shared bundle as its arguments, and
 * title-bar calls and back presses from it route through here.
 */
package com.quavovik.tm_new_time.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.base.TMWebFragment;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.change_activity.BackPressListener;
import com.pelnelix.ventures.tools.change_activity.TitleChange;
import com.pelnelix.ventures.widget.TMTitleBar;
import com.quavovik.tm_new_time.ErrorFragment;
import com.quavovik.tm_new_time.R;
import com.quavovik.tm_new_time.base.NewTimeBaseActivity;
import com.quavovik.tm_new_time.entrance.TMUCConstant;
import com.quavovik.tm_new_time.util.AppUtil;
import com.pelnelix.ventures.tools.TMStatusBarUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.ExtraTransaction;
import me.yokeyword.fragmentation.ISupportActivity;
import me.yokeyword.fragmentation.SupportActivityDelegate;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class TMWebContainerActivity extends NewTimeBaseActivity implements View.OnClickListener, TitleChange, ISupportActivity {
    private static final String TAG = "TMWebContainerActivity";

    /**
     * Receives onCreate, onPostCreate and onDestroy from the matching lifecycle methods below and
     * backs every ISupportActivity method of this class.
     */
    private final SupportActivityDelegate mDelegate = new SupportActivityDelegate(this);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 有导航栏是否隐藏的标识
     */
    private boolean canHideTitleBar = true;

    @Override
    public void setLeftTextView(CharSequence text) {
        // Each title-bar setter looks up title_bar_out on every call and does nothing when the bar
        // or the child view is absent.
        TMTitleBar tmTitleBar = findViewById(R.id.title_bar_out);
        if (tmTitleBar != null) {
            TextView textView = tmTitleBar.getLeftTextView();
            if (textView != null) {
                textView.setText(text);
            }
        }
    }

    @Override
    public void setLeftClick(View.OnClickListener onClickListener) {
        TMTitleBar tmTitleBar = findViewById(R.id.title_bar_out);
        if (tmTitleBar != null) {
            ImageButton imageButton = tmTitleBar.getLeftImageButton();
            if (imageButton != null) {
                imageButton.setOnClickListener(onClickListener);
            }
        }
    }

    @Override
    public void setRightTextView(CharSequence text) {
        TMTitleBar tmTitleBar = findViewById(R.id.title_bar_out);
        if (tmTitleBar != null) {
            TextView textView = tmTitleBar.getRightTextView();
            if (textView != null) {
                textView.setText(text);
            }
        }
    }

    @Override
    public void setRightClick(View.OnClickListener onClickListener) {
        TMTitleBar tmTitleBar = findViewById(R.id.title_bar_out);
        if (tmTitleBar != null) {
            ImageButton imageButton = tmTitleBar.getRightImageButton();
            if (imageButton != null) {
                imageButton.setOnClickListener(onClickListener);
            }
        }
    }

    @Override
    public void setSecondaryPage(boolean secondaryPage) {
        TMTitleBar tmTitleBar = findViewById(R.id.title_bar_out);
        if (tmTitleBar != null) {
            tmTitleBar.setSecondaryPage(secondaryPage);
        }

    }

    @Override
    public void setPageTitle(CharSequence text) {
        TMTitleBar tmTitleBar = findViewById(R.id.title_bar_out);
        if (tmTitleBar != null) {
            TextView textView = tmTitleBar.getCenterTextView();
            if (textView != null) {
                textView.setText(text);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tm_web_container);
        mDelegate.onCreate(savedInstanceState);
        setTheme(R.style.WebContainerBlueTheme);
        // url and title start empty; type and is_force_new_js are assigned on each of the three
        // branches below.
        String url = "";
        int type;
        boolean is_force_new_js;
        String title = "";
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The multi-window JSON takes priority: when it is present, url, title, type and the flag
        // are not read from the bundle, though the bundle is still passed on as fragment
        // arguments.
        if (intent.hasExtra("multi_window_arguments")){
            String tmMultiWindowArguments = intent.getStringExtra("multi_window_arguments");
            JsonObject json = new Gson().fromJson(tmMultiWindowArguments, JsonObject.class);
            url = json.has("url") ? json.get("url").getAsString() : "";
            // URL
            url = json.has("urlStr") ? json.get("urlStr").getAsString() : url;
            title = json.has("model_name") ? json.get("model_name").getAsString() : "";
            // A missing type means 2 (web) here, while the bundle path uses 0, which is resolved
            // from the url further down.
            type = json.has("type") ? json.get("type").getAsInt() : 2;
            // 是否是新js
            is_force_new_js = json.has("is_force_new_js") ? json.get("is_force_new_js").getAsBoolean() : false;
        } else if (bundle != null) {
            url = bundle.getString("url", "");
            title = bundle.getString("model_name", "");
            type = bundle.getInt("type", 0);
            is_force_new_js = bundle.getBoolean("is_force_new_js", false);
        } else {
            // With neither source, url stays empty and type is 2, so the web branch loads BASE_URL
            // alone unless the merged params supply a url.
            type = 2;
            is_force_new_js = false;
        }
        // Guarantees a bundle for the later puts and for setArguments.
        if (bundle == null) {
            bundle = new Bundle();
        }
        // 接受所有可能的参数
        List<String> list = new ArrayList<>();
        if (intent.hasExtra("json_parameter")) {
            list.add(intent.getStringExtra("json_parameter"));
        }
        if (intent.hasExtra("param")) {
            list.add(intent.getStringExtra("param"));
        }
        if (intent.hasExtra("androidParam")) {
            list.add(intent.getStringExtra("androidParam"));
        }

        JsonObject paramJson = foreachJson(list);
        // 读取固定参数
        if (paramJson.has("id")) {
            bundle.putString("paramStr", paramJson.get("id").getAsString());
        }

        // Merged params override title, type and isSecondaryPage from the launch source.
        if (paramJson.has("title")) {
            title = paramJson.get("title").getAsString();
        }

        if (paramJson.has("type")) {
            type = paramJson.get("type").getAsInt();
        }

        if (paramJson.has("isSecondaryPage")) {
            isSecondaryPage = paramJson.get("isSecondaryPage").getAsBoolean();
        }

        // url comes from the params only when still empty, and here "url" is preferred over
        // "urlStr", the reverse of the multi-window order.
        if (TextUtils.isEmpty(url)) {
            if (paramJson.has("url")) {
                url = paramJson.get("url").getAsString();
            } else if (paramJson.has("urlStr")) {
                url = paramJson.get("urlStr").getAsString();
            }
        }

        if (type == 0 && !TextUtils.isEmpty(url)) {
            if (url.startsWith("http")) {
                type = 2;
            } else {
                type = 1;
            }
        }

        bundle.putString("title", title);
        // Both keys carry the full merged JSON, so the target sees the same values whichever key
        // it reads.
        bundle.putString("param", GsonUtil.gson.toJson(paramJson));
        bundle.putString("json_parameter", GsonUtil.gson.toJson(paramJson));

        // 设置标题
        setSecondaryPage(isSecondaryPage);
        setPageTitle(title);
        TMStatusBarUtil.translucentStatusBar(this, true);

        try {
            // Type 1 treats url as a fully qualified class name loaded by reflection.
            if (type == 1) {
                // 原生页面
                // 验证是否是activity
                Class<?> targetClass = Class.forName(url);
                // newInstance builds a throwaway object only for the type check, so the class
                // needs an accessible no-argument constructor; any reflection failure lands in the
                // catch, leaving fragment unset so the error page appears.
                if (targetClass.newInstance() instanceof Activity) {
                    // For this class nothing is started directly; the static jumpToMyVotes is
                    // invoked reflectively with the stored user's mobile number.
                    if (url.contains("UserWatchingActivity")) {
                        String mobile = TMSharedPUtil.getTMUser(this).getMobile();
                        Class<?> statisticsTM = Class.forName("com.quavovik.statistics.StatisticsTM");
                        Method method = statisticsTM.getMethod("jumpToMyVotes", Context.class, String.class);
                        method.setAccessible(true);
                        method.invoke(null, this, mobile);
                    } else {// 存在原生
                        Intent intent1 = new Intent(this, targetClass);
                        // plate_id and title_name are added only when plate_id exists and is not
                        // JSON null.
                        if (paramJson.has("plate_id") && !paramJson.get("plate_id").isJsonNull()) {
                            int plate_id = paramJson.get("plate_id").getAsInt();
                            intent1.putExtra("plate_id", plate_id);
                            intent1.putExtra("title_name", title);
                        }
                        AppUtil.setBundleData(bundle, paramJson);
                        intent1.putExtras(bundle);
                        startActivity(intent1);
                    }
                    // Both activity paths finish this container and return before the fragment
                    // transaction, so nothing is added here.
                    finish();
                    return;
                } else {
                    // A class that is not an Activity is treated as a fragment and gets a
                    // back-button flag and the title.
                    bundle.putBoolean(TMUCConstant.BundleParam.SHOW_BACK_BUTTON, true);
                    bundle.putString("title", title);
                    // 获取Fragment 对象
                    if (url.equals("com.pelnelix.ventures.tm_news.view.index.NewsMainFragment")) {
                        // Pins the title bar visible, including against later hideTitle calls from
                        // the hosted fragment.
                        canHideTitleBar = false;
                    } else if (url.contains("org.jer.app.ui.DiscloseHomeFragment") || url.contains("com.quavovik.tm_new_time.MainFragmentBurst") || url.contains("YouzanMainFragment")
                            || url.equals("com.quavovik.tm_new_time.container.TMWebContainerFragment")
                            || url.equals("com.quavovik.tm_new_time.entrance.frag.TMFragmentJsInject") || url.equals("com.quavovik.tm_new_time.entrance.frag.HRPayFragment")) {
                        hideTitle();
                    } else {
                        // Other fragments hide the bar only when tmHideNavgation is exactly 1;
                        // missing, null or any other value leaves it unchanged.
                        int tmHideNavgation = -1;
                        if (paramJson.has("tmHideNavgation") && !paramJson.get("tmHideNavgation").isJsonNull()) {
                            tmHideNavgation = paramJson.get("tmHideNavgation").getAsInt();
                        }
                        if (tmHideNavgation == 1) {
                            hideTitle();
                        }
                    }
                    // 视频模块初始化
                    if (url.equals("com.pelbelio.news.mobile.live_xm.video.ui.VideoNoLazyFragment")) {
                        // The video module is initialised reflectively with the application
                        // context before its fragment is created.
                        Class<?> videoUtils = Class.forName("com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils");
                        Method method = videoUtils.getMethod("initModule", Context.class);
                        method.setAccessible(true);
                        method.invoke(null, getApplicationContext());
                    }
                    // A class that cannot be instantiated as a Fragment throws here and lands in
                    // the catch.
                    fragment = Fragment.instantiate(this, url);
                }
            } else if (type == 2) {
                // Relative paths are prefixed directly: "/page/a.html" becomes BASE_URL +
                // "/page/a.html", with no separator added or removed.
                if (!url.startsWith("http")) {
                    url = TMServerConfig.BASE_URL + url;
                }
                // New-JS pages always hide the bar and get the absolute url as urlStr and jsurl;
                // "param" is rewritten because the earlier copy lacks these keys, while
                // "json_parameter" keeps the older JSON.
                if (AppUtil.isNewJS(url) || is_force_new_js) {
                    hideTitle();
                    paramJson.addProperty("urlStr", url);
                    paramJson.addProperty("jsurl", url);
                    bundle.putString("param", GsonUtil.gson.toJson(paramJson));
                    // 创建containerFragment
                    fragment = createWebContainerFragment(bundle);
                } else {// 是h5
                    // Unlike the native branch, the H5 branch shows the bar explicitly unless
                    // tmHideNavgation is 1.
                    int tmHideNavgation = -1;
                    if (paramJson.has("tmHideNavgation") && !paramJson.get("tmHideNavgation").isJsonNull()) {
                        tmHideNavgation = paramJson.get("tmHideNavgation").getAsInt();
                    }
                    if (tmHideNavgation == 1) {
                        hideTitle();
                    } else {
                        showTitle();
                    }
                    // 生成H5form Fragment
                    bundle.putString("load_url", url);
                    fragment = TMWebFragment.newInstance(bundle);
                }
            }
        } catch (Exception ignored) {
        }

        // Covers an empty url, an unhandled type and any swallowed exception; showTitle also
        // undoes any hideTitle made before the failure.
        if (fragment == null) {
            showTitle();
            fragment = new ErrorFragment();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The shared bundle is set after creation, replacing any arguments a factory method
        // attached.
        fragment.setArguments(bundle);
        transaction.add(R.id.tm_web_container_fl, fragment);
        // commitNow adds the fragment synchronously, so it is attached before onCreate returns.
        transaction.commitNow();
    }

    @Override
    public void showTitle() {
        // Not gated by canHideTitleBar, so the bar can always be shown again.
        findViewById(R.id.header_ic).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTitle() {
        if (canHideTitleBar) {
            findViewById(R.id.header_ic).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDelegate.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDelegate.onDestroy();
    }

    @Override
    public SupportActivityDelegate getSupportDelegate() {
        return mDelegate;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return mDelegate.onCreateFragmentAnimator();
    }

    @Override
    public ExtraTransaction extraTransaction() {
        return mDelegate.extraTransaction();
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return mDelegate.getFragmentAnimator();
    }

    @Override
    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        mDelegate.setFragmentAnimator(fragmentAnimator);
    }

    @Override
    public void post(final Runnable runnable) {
        mDelegate.post(runnable);
    }

    @Override
    public void onBackPressedSupport() {
        mDelegate.onBackPressedSupport();
    }

    @Override
    public void onBackPressed() {
        // The hosted fragment gets first refusal: if it implements BackPressListener and returns
        // true the press is consumed, otherwise default back handling runs; onBackPressedSupport
        // is a separate path to the delegate.
        if (fragment instanceof BackPressListener) {
            if (((BackPressListener) fragment).onBackPress()) {
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * 解析多个json
     */
    private JsonObject foreachJson(List<String> paramsStrList) {
        // Top-level keys are copied in list order, later duplicates overwriting earlier ones;
        // empty, "{}", "[]" and "null" strings are skipped. Any other string must parse as a JSON
        // object, and since this runs before the try in onCreate, a parse exception leaves
        // onCreate.
        JsonObject json = new JsonObject();
        for (String param : paramsStrList) {
            if (!TextUtils.isEmpty(param) && !param.equals("{}") && !param.equals("[]") && !param.equals("null")) {
                JsonObject readJson = GsonUtil.gson.fromJson(param, JsonObject.class);
                for (String key : readJson.keySet()) {
                    json.add(key, readJson.get(key));
                }
            }
        }
        return json;
    }

    /**
     * 创建WebContainerFragment
     * @param bundle bundle参数
     */
    protected Fragment createWebContainerFragment(Bundle bundle) {
        return TMWebContainerFragment.newInstance(bundle);
    }

}
