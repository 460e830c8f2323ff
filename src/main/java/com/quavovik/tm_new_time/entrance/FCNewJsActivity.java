/*
 * Shows one page chosen from launch extras, the same way as the Cordova variant but inside
 * user_center_ll_new_js. multi_window_arguments supplies url, model_name and type. json_parameter
 * can replace url, with BASE_URL prefixed to relative paths, and decides whether the header shows.
 * Type 1 instantiates url as a Fragment class name. Type 2 wraps url into a JSON param for
 * TmNewJsFragment. Back presses are offered to that fragment first when it implements
 * BackPressListener.
 */
package com.quavovik.tm_new_time.entrance;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.tools.change_activity.BackPressListener;
import com.pelnelix.ventures.tools.change_activity.TitleChange;
import com.quavovik.tm_new_time.R;
import com.quavovik.tm_new_time.base.NewTimeBaseActivity;
import com.quavovik.tm_new_time.entrance.frag.TmNewJsFragment;
import com.pelnelix.ventures.tools.TMStatusBarUtil;

public class FCNewJsActivity extends NewTimeBaseActivity implements View.OnClickListener, TitleChange {

    private static final String TAG = "FCNewJsActivity";
    private String url = "";
    private String model_name;
    /**
     * Defaults to 2, so a launch carrying only json_parameter ends up in TmNewJsFragment.
     */
    private int type=2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_js_fragment);
        // The header starts hidden; only a present json_parameter without tmHideNavgation, or with
        // it false, shows it again.
        hideTitle();
        Intent intent = getIntent();
        if (intent.hasExtra("multi_window_arguments")) {
            String arguments = intent.getStringExtra("multi_window_arguments");
            JsonObject jsonObject = new Gson().fromJson(arguments, JsonObject.class);
            url = jsonObject.get("url").getAsString();
            model_name = jsonObject.get("model_name").getAsString();
            // Each of url, model_name and type must exist in the JSON, because get returns null
            // for a missing key and getAs then throws.
            type = jsonObject.get("type").getAsInt();
        }

        String pagePath = intent.getStringExtra("json_parameter");
        if (!TextUtils.isEmpty(pagePath)) {
            JsonObject jsonObject = gson.fromJson(pagePath, JsonObject.class);
            if (jsonObject.has("urlStr")) {
                String urlStr = jsonObject.get("urlStr").getAsString();
                // "http..." values stay absolute; "/a/b" becomes TMServerConfig.BASE_URL + "/a/b".
                if (urlStr.startsWith("http")) {
                    url = urlStr;
                } else {
                    url = TMServerConfig.BASE_URL + urlStr;
                }
            }
            if (jsonObject.has("tmHideNavgation")) {
                boolean hideNavgation = jsonObject.get("tmHideNavgation").getAsBoolean();
                if (hideNavgation) {
                    hideTitle();
                } else {
                    showTitle();
                }
            } else {
                showTitle();
            }
        }
        // url is used here as a Fragment class name rather than a page address.
        if(1==type) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Bundle args = new Bundle();
            args.putBoolean(TMUCConstant.BundleParam.SHOW_BACK_BUTTON, true);
            args.putString("title", model_name);
            // Checked after json_parameter, so this class always gets a hidden header.
            if(url.equals("org.jer.app.ui.DiscloseHomeFragment")){
                LinearLayout linearLayout = findViewById(R.id.header_ic);
                linearLayout.setVisibility(View.GONE);
            }
            try {
                // A class that cannot be loaded or is not a Fragment throws; the activity then
                // finishes and returns before the type 2 branch or the title setup runs.
                fragment = Fragment.instantiate(this, url);
                Log.d(TAG, "onCreate: "+fragment);
                if (fragment != null) {
                    fragment.setArguments(args);
                    transaction.add(R.id.user_center_ll_new_js, fragment);
                    transaction.commit();
                    // Marks the freshly added fragment as visible for code that checks the
                    // user-visible hint.
                    fragment.setUserVisibleHint(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                finish();
                return;
            }
        }

        // This is a separate if, not an else; because type is not changed in between, at most one
        // branch still adds a fragment.
        if (2 == type) {
            Bundle args = new Bundle();
            JsonObject params = new JsonObject();
            params.addProperty("urlStr", url);
            args.putString("param", gson.toJson(params));
            fragment = TmNewJsFragment.newInstance(args);
            getSupportFragmentManager().beginTransaction().add(R.id.user_center_ll_new_js, fragment).commit();
        }
        setPageTitle(model_name);
        TMStatusBarUtil.translucentStatusBar(this,true);
    }

    @Override
    protected void initTheme() {
        super.initTheme();
    }

    @Override
    public void showTitle() {
        findViewById(R.id.header_ic).setVisibility(View.VISIBLE);

    }

    @Override
    public void hideTitle() {
        findViewById(R.id.header_ic).setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // A true result from onBackPress means the fragment handled the press itself; only a false
        // result lets the activity's default back handling run.
        if (fragment != null && fragment instanceof BackPressListener) {
            BackPressListener backPressListener = (BackPressListener) fragment;
            if (backPressListener.onBackPress()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
