/*
 * Fetches the base config, stores what it holds, then waits for an AppForbiddenControlEvent on the
 * EventBus to decide where to go. GetUserCenterConfigService is started from every callback of the
 * request, whether it succeeds, fails or is cancelled. The activity moves on only in
 * onForbiddenControl, which either blocks the app with a dialog, opens the launch ad page, asks
 * for the user agreement (answered in onActivityResult), or opens the home screen.
 */
package com.pelnelix.ventures.wcylsjtfludsu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMConstant;
import com.pelnelix.ventures.model.TMModelManager;
import com.pelnelix.ventures.navigation.BottomNavigationActivity;
import com.pelnelix.ventures.navigation.UserProtocolActivity;
import com.pelnelix.ventures.navigation.event.AppForbiddenControlEvent;
import com.pelnelix.ventures.navigation.service.GetUserCenterConfigService;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.tools.TMSharedP;
import com.pelnelix.ventures.widget.toast.TMToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 启动页：取基础配置并保存，问禁用控制与用户协议，再进启动广告或首页
 */
public class SplashActivity extends AppCompatActivity {

    private static final int REQUEST_PROTOCOL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the config request, so the subscriber is in place while the request
        // runs; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        TMModelManager.getInstance(this).getConfig("{}", new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                saveConfig(response);
                startService(new Intent(SplashActivity.this, GetUserCenterConfigService.class));
            }

            @Override
            public void onError(Object tag, Throwable e) {
                // A failed or cancelled request still starts the service, but nothing is saved.
                startService(new Intent(SplashActivity.this, GetUserCenterConfigService.class));
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                startService(new Intent(SplashActivity.this, GetUserCenterConfigService.class));
            }
        });
    }

    /**
     * 保存基础配置、分享海报配置、主题色，以及 local_config 中的配置文件 config.json
     */
    private void saveConfig(String response) {
        // A null parse, or no object under "data", saves nothing and leaves the colours as they
        // were, because the return comes before initTMConfigColors.
        JsonObject resp = GsonUtil.gson.fromJson(response, JsonObject.class);
        if (resp == null || !resp.has("data") || !resp.get("data").isJsonObject()) {
            return;
        }
        JsonObject data = resp.getAsJsonObject("data");
        // The whole data object is stored as the base config, which onForbiddenControl later reads
        // for the ad link.
        TMSharedPUtil.saveTMBaseConfig(this, GsonUtil.gson.toJson(data));
        if (data.has("share_config")) {
            // share_config is stored on its own, as JSON text under its key in the tm_sp store.
            TMSharedP.putString(this, "tm_sp", TMConstant.SharedPreferences.SPF_SHARE_CONFIG, GsonUtil.gson.toJson(data.get("share_config")));
        }
        if (data.has("local_config")) {
            // local_config is Base64 text whose decoded bytes are read as UTF-8 JSON holding a
            // "config" object.
            byte[] local = Base64.decode(data.get("local_config").getAsString(), Base64.DEFAULT);
            JsonObject config = GsonUtil.gson.fromJson(new String(local, StandardCharsets.UTF_8), JsonObject.class).getAsJsonObject("config");
            if (config.has("themeColor")) {
                // Stored colours get a "#" prefix: "FF5722" becomes "#FF5722", the form
                // Color.parseColor reads elsewhere.
                TMSharedPUtil.saveTMThemeColor(this, "#" + config.get("themeColor").getAsString());
            }
            if (config.has("nightThemeColor")) {
                TMSharedPUtil.saveTMNightThemeColor(this, "#" + config.get("nightThemeColor").getAsString());
            }
            if (config.has("titleBarColor")) {
                TMSharedPUtil.saveTMTitleBarRgbColor(this, "#" + config.get("titleBarColor").getAsString());
            }
            if (config.has("titleTextColor")) {
                TMSharedPUtil.saveTMTitleTextColor(this, "#" + config.get("titleTextColor").getAsString());
            }
            if (config.has("statusBarTextColor")) {
                TMSharedPUtil.saveTMStatusBarTextColor(this, "#" + config.get("statusBarTextColor").getAsString());
            }
            // The decoded bytes themselves replace the private config.json; a write failure is
            // ignored, and the saves above stay in place.
            try (FileOutputStream out = openFileOutput("config.json", MODE_PRIVATE)) {
                out.write(local);
            } catch (Exception ignored) {
            }
        }
        // Reached only when data was an object, after every save above.
        TMColorUtil.getInstance().initTMConfigColors(this);
    }

    /**
     * Delivered on the main thread, where the dialog and the activity starts below must run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForbiddenControl(AppForbiddenControlEvent event) {
        // forbiddenDo 1 blocks the app: the dialog can't be dismissed, and its button finishes
        // this activity and those below it with the same affinity.
        if (event.forbiddenDo == 1) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.nav_forbidden)
                    .setMessage(event.forbiddenTips)
                    .setCancelable(false)
                    .setPositiveButton(R.string.nav_ok, (dialog, which) -> finishAffinity())
                    .show();
            return;
        }
        JsonObject config = GsonUtil.gson.fromJson(TMSharedPUtil.getTMBaseConfigString(this), JsonObject.class);
        // A missing stored config, or one without the link key, gives an empty link and skips the
        // ad.
        String link = config != null && config.has("launchAdvertisingLinksAndroid") ? config.get("launchAdvertisingLinksAndroid").getAsString() : "";
        if (!TextUtils.isEmpty(link)) {
            Intent intent = new Intent(this, SplashWebActivity.class);
            intent.putExtra("launchAdvertisingLinksAndroid", link);
            // The title and name keys are read only on this path, when a link exists.
            intent.putExtra("launchAdvertisingTitleAndroid", config.get("launchAdvertisingTitleAndroid").getAsString());
            intent.putExtra("launchAdvertisingName", config.get("launchAdvertisingName").getAsString());
            startActivity(intent);
            // The ad page replaces the splash, and the agreement check is not made on this path.
            finish();
        } else if (!TMSharedPUtil.getTMAgreeAgreement(this)) {
            startActivityForResult(new Intent(this, UserProtocolActivity.class), REQUEST_PROTOCOL);
        } else {
            openHome();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PROTOCOL) {
            return;
        }
        // Any result other than RESULT_OK, including back, finishes the splash without opening
        // home.
        if (resultCode == RESULT_OK) {
            TMSharedPUtil.saveTMAgreeAgreement(this, true);
            // the SDK set-up that the application skipped before consent
            AMapLocationClient.updatePrivacyShow(this, true, true);
            AMapLocationClient.updatePrivacyAgree(this, true);
            // TMToast shows nothing until this init runs.
            TMToast.init(getApplication());
            openHome();
        } else {
            finish();
        }
    }

    private void openHome() {
        startActivity(new Intent(this, BottomNavigationActivity.class));
        // Finishing keeps back from returning to the splash.
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
