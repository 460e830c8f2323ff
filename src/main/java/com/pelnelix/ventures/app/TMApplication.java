/*
 * Application subclass that installs multidex, replaces the default uncaught-exception handler
 * and, only after the user has accepted the agreement, initializes location, push, the X5 web core
 * and the app's toast, color and media utilities. The onCreate method runs its steps in a fixed
 * order: onPreCreate, super.onCreate, onCreating, onAfterCreate, initThirdSdk. Only after that
 * does it publish the singleton and register the lifecycle callbacks with the shared activity
 * list.
 */
package com.pelnelix.ventures.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocationClient;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.exception.TMAppException;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.tools.TMPictureCompressionUtils;
import com.pelnelix.ventures.tools.TMTransCodeUtils;
import com.pelnelix.ventures.widget.toast.TMToast;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class TMApplication extends Application {
    private final static String TAG = "TMApplication";
    /**
     * Assigned only near the end of onCreate, so it is null during attachBaseContext and during
     * every init step that comes before it.
     */
    private static TMApplication mApplication;
    private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;

    private List<Activity> mActivities; // 存放应用中所有运行的 Activity
    public static TMApplication getInstance() {
        return mApplication;
    }

    /**
     * Creates the list lazily if it is asked for before onCreate. The list created here is then
     * replaced when onCreate assigns a new one.
     */
    public List<Activity> getActivityList() {
        if (mActivities == null) {
            mActivities = new LinkedList<>();
        }

        return mActivities;
    }

    @Override
    public void onCreate() {
        // The hook runs before super.onCreate, so a subclass override runs before any framework or
        // SDK setup.
        onPreCreate();
        super.onCreate();
        onCreating();
        onAfterCreate();
        initThirdSdk();
        // This assignment comes after initThirdSdk, so getInstance still returns null while the
        // SDKs initialize.
        mApplication = this;
        // The same list instance is given to the lifecycle callbacks. The callbacks and
        // getActivityList therefore share one list.
        mActivities = new LinkedList<>();
        // 生命周期回调
        registerActivityLifecycleCallbacks(new TMActivityLifecycleCallbacks(mActivities));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 分包处理
        MultiDex.install(this);
    }

    protected void onPreCreate() {}

    protected void onAfterCreate() {}

    private void onCreating() {
        // This is true by default. A subclass can return false to keep the platform's handler.
        if (isUncaughtException()) {
            Thread.setDefaultUncaughtExceptionHandler(getUncaughtExceptionHandler());
        }
    }

    /**
     * 初始化三方SDK
     */
    protected void initThirdSdk() {
        // Without the stored agreement flag, nothing below runs, including the toast and color
        // setup.
        if (!TMSharedPUtil.getTMAgreeAgreement(this)) {
            return;
        }
        // 定位隐私合规
        AMapLocationClient.updatePrivacyAgree(this, true);
        AMapLocationClient.updatePrivacyShow(this, true, true);

        // 设置 debug 可以看到 Logcat 的日志输出
        JPushInterface.setDebugMode(true);
        // 关闭自启动
        JCollectionAuth.enableAutoWakeup(this, false);
        JPushInterface.init(this);

        // 非 wifi 环境下也允许下载内核
        QbSdk.setDownloadWithoutWifi(true);
        // 内核下载与安装回调
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                // Any result code below 100 starts a new download. A failure to restart the
                // download is only logged.
                if (i < 100) {
                    // 重新下载
                    try {
                        TbsDownloader.startDownload(getApplicationContext());
                    } catch (Exception e) {
                        TMLog.i(TAG, "下载X5内核失败");
                    }
                }
            }

            @Override
            public void onInstallFinish(int i) {}

            @Override
            public void onDownloadProgress(int i) {}
        });

        // These settings are passed before initX5Environment so they apply when the core
        // initializes.
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);

        // 初始化 X5 环境
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                TMLog.i(TAG, "onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean b) {
                TMLog.i(TAG, "onViewInitFinished：" + b);
            }
        });


        TMToast.init(this);
        TMColorUtil.getInstance().initTMConfigColors(this);
        // 图片编码压缩
        TMPictureCompressionUtils.getInstance().init(this);
        // 视频转码使用
        TMTransCodeUtils.getInstance().init(this);
    }

    protected boolean isUncaughtException() {
        return true;
    }

    /**
     * 设置自定义异常
     * @param uncaughtExceptionHandler Thread.UncaughtExceptionHandler
     */
    public void setUncaughtExceptionHandler(Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        // This only takes effect if it is set before onCreate, because onCreating reads the
        // handler once.
        mUncaughtExceptionHandler = uncaughtExceptionHandler;
    }

    protected Thread.UncaughtExceptionHandler getUncaughtExceptionHandler() {
        // It falls back to the TMAppException instance, which is created with this application as
        // its context.
        if (mUncaughtExceptionHandler == null) {
            mUncaughtExceptionHandler = TMAppException.getInstance(this);
        }

        return mUncaughtExceptionHandler;
    }

    /**
     * This method only writes a debug log entry. It finishes no activities.
     */
    public void exitApp(Boolean isBackground) {
        TMLog.d(TAG, "退出程序");
    }
}
