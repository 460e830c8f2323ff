/*
 * Shows the About screen: the version name, links to the agreement, privacy, about-us and feedback
 * pages, an optional update check, and a hidden toggle for automatically returning to the home
 * page. Clicks arrive through RxView streams. Most are throttled, while taps on the toggle text
 * feed a main-thread Handler that counts them. onCreate seeds openAutoGoToHome from the stored
 * time, and the Handler flips it on each completed burst of ten taps, saves the new value and
 * posts an event. The update check sends the URL-encoded version name and parses the JSON reply;
 * when a version is offered, a dialog either downloads an APK or opens the link.
 */
package com.pelnelix.ventures.usercenter.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.event.TMAutoGoToHomeEvent;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.TMAndroid;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.server.TMUserAjaxModel;
import com.pelnelix.ventures.usercenter.server.impl.TMUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.utils.download.UpdateService;
import com.quavovik.permissionlib.TMPermission;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class PcAboutActivity extends UCBaseActivity {

    /**
     * Counts taps in the current burst. Message 1 sets it back to 0 after a 3-second pause, and
     * reaching 10 also resets it to 0.
     */
    private int openAutoGoToHomeClickTimes = 0;
    /**
     * Tracks whether the stored auto-return time is positive. onCreate reads it and the Handler
     * flips it.
     */
    private boolean openAutoGoToHome = false;
    /**
     * Bound to the main looper, so the counter and flag are only touched on the UI thread.
     */
    private final Handler openAutoGoToHomeHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is one tap, and handling it schedules message 1 three seconds later.
            // Example: ten taps with gaps under 3 seconds reach 10 and toggle the feature. Four
            // taps followed by a pause let message 1 reset the count to 0.
            if (msg.what == 0) {
                openAutoGoToHomeHandler.sendEmptyMessageDelayed(1, 3000);
                openAutoGoToHomeClickTimes++;
                if (openAutoGoToHomeClickTimes > 10) {
                    return;
                }
                // On the tenth tap the state flips: disabling stores 0 and enabling stores 60000.
                // onCreate later treats any positive stored value as enabled.
                if (openAutoGoToHomeClickTimes == 10) {
                    if (openAutoGoToHome) {
                        showToast("您已关闭定时回到首页功能");
                        TMSharedPUtil.saveAutoGoToHomeTime(PcAboutActivity.this.mContext, 0);
                        openAutoGoToHome = false;
                    } else {
                        showToast("您已开启定时回到首页功能");
                        TMSharedPUtil.saveAutoGoToHomeTime(PcAboutActivity.this.mContext, 60000);
                        openAutoGoToHome = true;
                    }
                    openAutoGoToHomeClickTimes = 0;

                    // Subscribers learn the new state through the default EventBus.
                    TMAutoGoToHomeEvent tmAutoGoToHomeEvent = new TMAutoGoToHomeEvent();
                    tmAutoGoToHomeEvent.setOpen(openAutoGoToHome);
                    EventBus.getDefault().post(tmAutoGoToHomeEvent);
                }
            } else if (msg.what == 1) {
                // Only an unfinished burst is cleared; a count of 0 needs no reset.
                if (openAutoGoToHomeClickTimes < 10 && openAutoGoToHomeClickTimes > 0) {
                    openAutoGoToHomeClickTimes = 0;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to false, so without this extra the version-check row and its divider keep the
        // visibility set in the layout.
        boolean showAndroid = getIntent().getBooleanExtra("showAndroid", false);

        setContentView(R.layout.activity_pc_about);
        setPageTitle("关于");
        RelativeLayout rl_feedback = findViewById(R.id.rl_feedback);
        RelativeLayout rl_user_agreement = findViewById(R.id.rl_user_agreement);
        RelativeLayout rl_privacy = findViewById(R.id.rl_privacy);
        RelativeLayout rl_check_version = findViewById(R.id.rl_check_version);
        TextView line2Tv = findViewById(R.id.line2_tv);
        RelativeLayout rl_about_us = findViewById(R.id.ll_about_us);

        TextView tvVersionName = findViewById(R.id.tv_version_name);

        TextView tvOpenAutoGoToHome = findViewById(R.id.tv_open_auto_go_to_home);

        tvVersionName.setText(TMAndroid.getVersionName(this));

        // Loaded before any click, so the first toggle flips the saved state rather than the
        // field's default.
        openAutoGoToHome = TMSharedPUtil.getAutoGoToHomeTime(mContext) > 0;

        if (showAndroid) {
            rl_check_version.setVisibility(View.VISIBLE);
            line2Tv.setVisibility(View.VISIBLE);
        }
        // throttleFirst passes the first click and drops any further clicks within one second, so
        // a double tap does not start two checks.
        RxView.clicks(rl_check_version)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        checkClientUpdate();
                    }
                });
        RxView.clicks(rl_user_agreement)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Each row passes a different type value ("b", "1", "about") to the same
                        // UserAgreementActivity.
                        goToUserAgreement("b");
                    }
                });
        RxView.clicks(rl_privacy)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        goToUserAgreement("1");
                    }
                });
        RxView.clicks(rl_about_us)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        goToUserAgreement("about");
                    }
                });
        RxView.clicks(rl_feedback)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        goToPcFeedInfoActivity();
                    }
                });
        // 连续点击10次切换定时回到首页功能，不做点击节流
        RxView.clicks(tvOpenAutoGoToHome)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Message 0 is posted first and the pending message 1 is then removed.
                        // This cancels the timeout left by the previous tap, and handling this
                        // message 0 schedules a fresh one.
                        openAutoGoToHomeHandler.sendEmptyMessage(0);
                        openAutoGoToHomeHandler.removeMessages(1);
                    }
                });

    }

    /**
     * 检查客户端软件升级
     */
    private void checkClientUpdate() {
        // The loading dialog is hidden again in each of onNext, onError and onCancel.
        showLoadingDialog();
        TMUserAjaxModel userAjaxModel = TMUserAjaxModelImpl.getInstance(this);
        String version = TMAndroid.getVersionName(this);
        // If UTF-8 encoding throws, the raw version name is sent instead.
        try {
            version = URLEncoder.encode(version, "utf8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        userAjaxModel.checkUpdateClient(version, "Android", new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                hideLoadingDialog();
                JsonObject jsonObject = GsonUtil.gson.fromJson(response, JsonObject.class);
                // A reply with no code field ends here without any toast.
                if (jsonObject != null && jsonObject.has("code")) {
                    int code = jsonObject.get("code").getAsInt();
                    if (200 == code && jsonObject.has("data")) {
                        // A null data field means no update is available.
                        if (jsonObject.get("data") == null || jsonObject.get("data").isJsonNull() || jsonObject.get("data").getAsJsonObject().isJsonNull()) {
                            showToast("已经是最新版本了~");
                            return;
                        }
                        String msg = jsonObject.has("msg") && !jsonObject.get("msg").isJsonNull() ? jsonObject.get("msg").getAsString() : "";
                        JsonObject data = jsonObject.get("data").getAsJsonObject();
                        // update_url and remarks default to empty strings when absent.
                        String updateUrl = data.has("update_url") ? data.get("update_url").getAsString() : "";
                        String remarks = "";
                        if (data.has("remarks")) {
                            remarks = data.get("remarks").getAsString();
                        }
                        // A data object without a version key is also treated as already up to
                        // date.
                        if (data.has("version")) {
                            showUpdate(msg, remarks, updateUrl);
                        } else {
                            showToast("已经是最新版本了~");
                        }
                    } else {
                        // Any code other than 200, or a 200 reply without data, is reported as a
                        // failed check.
                        showToast("检查失败~");
                    }
                }
            }

            @Override
            public void onError(Object tag, Throwable throwable) {
                hideLoadingDialog();
            }

            @Override
            public void onCancel(Object tag, Throwable cause) {
                hideLoadingDialog();
            }
        });
    }


    /**
     * @param title   标题
     * @param updates 更新日志
     * @param apkUrl  路径
     */
    private void showUpdate(String title, String updates, final String apkUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("发现新版本");
        // Null or empty remarks fall back to a generic message.
        builder.setMessage(TextUtils.isEmpty(updates) ? "新版本更新" : updates);
        builder.setPositiveButton("前往更新", (dialog, which) -> {

            try {
                // Only links ending in .apk are downloaded inside the app; any other URL goes to
                // an ACTION_VIEW intent.
                if (apkUrl.endsWith(".apk")) {
                    String[] permissions = new String[]{
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE"
                    };
                    // When storage permission is missing, it is requested and the handler returns
                    // without downloading. The download only starts from a later tap once
                    // permission is granted.
                    if (!TMPermission.getInstance().hasPermission(PcAboutActivity.this, permissions)) {
                        TMPermission.getInstance().request(PcAboutActivity.this, permissions);
                        return;
                    }
                    UpdateService updateService = new UpdateService(PcAboutActivity.this);
                    // The file name comes from the current time in milliseconds, so successive
                    // downloads get different names.
                    updateService.download(apkUrl, System.currentTimeMillis() + ".apk");
                    showToast("后台下载中...");
                } else {
                    Intent mIntent = new Intent();
                    mIntent.setAction("android.intent.action.VIEW");
                    Uri mUri = Uri.parse(apkUrl);
                    mIntent.setData(mUri);
                    startActivity(mIntent);
                }
            } catch (Exception e) {
                // Failures, such as no app being able to view the URL, are printed and otherwise
                // ignored.
                e.printStackTrace();
            }
        }).setNegativeButton("暂不更新", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.create().show();

    }

    public void goToUserAgreement(String type) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.setClass(PcAboutActivity.this, UserAgreementActivity.class);
        startActivity(intent);
    }

    public void goToPcFeedInfoActivity() {
        // The feedback screen opens only when checkLogin(true) returns true.
        if (checkLogin(true)) {
            Intent intent = new Intent(this, FeedBackActivity.class);
            startActivity(intent);
        }
    }
}
