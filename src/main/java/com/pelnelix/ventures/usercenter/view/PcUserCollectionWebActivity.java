/*
 * Hosts a full-screen web page chosen by intent extras: paramStr is the address, param is a JSON
 * string of options, and title is an optional page title. onCreate hides the window title and
 * status bar, and then init picks the web fragment. Addresses accepted by UrlUtil.isNewJS go to
 * TMWebContainerFragment with the JSON options plus urlStr. All others go to TMWebFragment as
 * load_url.
 */
package com.pelnelix.ventures.usercenter.view;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.pelnelix.ventures.base.TMWebFragment;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.utils.UrlUtil;
import com.quavovik.tm_new_time.container.TMWebContainerFragment;

public class PcUserCollectionWebActivity extends UCBaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both window calls come before setContentView, because window features must be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pc_user_collection_web);

        String paramStr = getIntent().getStringExtra("paramStr");
        String param = getIntent().getStringExtra("param");
        String title = getIntent().getStringExtra("title");

        if (title != null) {
            setPageTitle(title);
        }


        // Gson returns null for a null string, so the null check also covers a missing param
        // extra.
        JsonObject jb = GsonUtil.gson.fromJson(param, JsonObject.class);
        if (jb != null && jb.has("tmHideNavgation")) {
            if (jb.getAsJsonPrimitive("tmHideNavgation").isBoolean()) {
                jb.get("tmHideNavgation").getAsBoolean();
            } else {
                jb.get("tmHideNavgation").getAsInt();
            }
        }

        init(paramStr,param);
    }

    private void init(String paramStr, String param) {

        Bundle _bundle = new Bundle();

        Fragment fragment;

        if (UrlUtil.isNewJS(paramStr)) {
            JsonObject params = GsonUtil.gson.fromJson(param, JsonObject.class);
            // Example: a missing param gives {}, which becomes {"urlStr": paramStr} before being
            // serialized back into param.
            if (params == null) {
                params = new JsonObject();
            }
            params.addProperty("urlStr", paramStr);
            param = GsonUtil.gson.toJson(params);

            _bundle.putString("param", param);
            fragment = new TMWebContainerFragment();
            fragment.setArguments(_bundle);
        } else {
            // In the other branch the raw options in param are not passed on; only the address
            // reaches TMWebFragment.
            _bundle.putString("load_url", paramStr);
            fragment = TMWebFragment.newInstance(_bundle);
        }

        // A recreated activity keeps the fragment restored from saved state.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_web) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_web, fragment)
                    .commit();
        }
    }
}
