/*
 * Fetches the user-center configuration when started and reports the forbidden-control state and
 * statistics switch over EventBus. onStartCommand requires a stored base config, may adopt its
 * domain as BASE_URL, then starts the request. The response is saved and its data.data entries are
 * dispatched by key: some are persisted, forbidden values are collected, and an appPlaster entry
 * is stored and re-posted. When the entries are handled, an EnableBaiduStatisticsEvent and then an
 * AppForbiddenControlEvent are posted, and the service stops itself with the saved startId.
 * Failures retry up to three attempts in total; after the third failure, or on cancel, forbidden
 * values come from the stored base config instead.
 */
package com.pelnelix.ventures.navigation.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.bean.TMBaseConfig;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.navigation.event.AppForbiddenControlEvent;
import com.pelnelix.ventures.navigation.event.AppPlaster;
import com.pelnelix.ventures.navigation.event.EnableBaiduStatisticsEvent;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.TMSharedP;
import com.pelnelix.ventures.usercenter.server.impl.TMUserAjaxModelImpl;

import org.greenrobot.eventbus.EventBus;

import java.net.HttpURLConnection;

public class GetUserCenterConfigService extends Service {
    private final static String LOG_TAG = "GetUserCenterConfigService";
    /**
     * Attempt counter shared by the request and its callbacks; it lives on the instance, so a
     * later start on the same instance continues counting instead of starting at zero.
     */
    private int getUserCenterConfigsTimes;
    /**
     * Latest start id, used by stopSelf(startId) so that only the most recent start request stops
     * the service.
     */
    private int startId;

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        TMBaseConfig tmBaseConfig = TMSharedPUtil.getTMBaseConfig(getApplicationContext());
        if (tmBaseConfig != null) {
            // BASE_URL is replaced by the stored domain only while it still equals this literal,
            // so a URL already set elsewhere is kept.
            if (TMServerConfig.BASE_URL.equals("http://203.0.113.10")) {
                TMServerConfig.BASE_URL = tmBaseConfig.getDomain();
            }
            // Without a stored base config no request is made and neither event is posted from
            // here.
            getUserCenterConfigs();
        }
        this.startId = startId;
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void getUserCenterConfigs() {
        // Pre-increment makes the attempts 1, 2 and 3; a fourth call does nothing.
        if (++getUserCenterConfigsTimes < 4) {
            String tmToken = TMSharedPUtil.getTMToken(this);
            TMUserAjaxModelImpl.getInstanceStart(this, 2, 2).getConfigs(tmToken, new RxStringCallback() {
                @Override
                public void onNext(Object tag, String response) {
                    boolean isSuccess = false;
                    JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
                    if (jsonObject != null && jsonObject.has("code")) {
                        TMLog.i(LOG_TAG, "onNext: 获取个人中心配置成功====>" + getUserCenterConfigsTimes);
                        // Any response carrying a code is saved, even one whose code is not 200
                        // and is then handled as an error.
                        TMSharedPUtil.saveTMUserCenterConfig(GetUserCenterConfigService.this, response);
                        if (HttpURLConnection.HTTP_OK == jsonObject.get("code").getAsInt() && jsonObject.has("data")) {
                            JsonObject data = jsonObject.getAsJsonObject("data");
                            // Defaults used when keys are absent: not forbidden, empty tips and
                            // image, statistics on (1).
                            int forbidden_do = 0;
                            String forbidden_tips = "";
                            String forbidden_image = "";
                            int baiDuTj = 1;
                            if (data.has("data")) {
                                JsonArray dataArray = data.getAsJsonArray("data");
                                if (dataArray != null && dataArray.size() > 0) {
                                    for (int i = 0; i < dataArray.size(); i++) {
                                        // Each entry must have a string "key"; the type of "value"
                                        // depends on the key.
                                        String key = dataArray.get(i).getAsJsonObject().get("key").getAsString();
                                        switch (key) {
                                            case "report_switch":
                                                int report_switch = dataArray.get(i).getAsJsonObject().get("value").getAsInt();
                                                TMSharedPUtil.saveShareReportSwitch(GetUserCenterConfigService.this, report_switch);
                                                break;
                                            case "forbidden_do":
                                                // Each forbidden key is both persisted in the tm_sp
                                                // store and captured for the event; finding any of
                                                // the three sets isSuccess.
                                                TMSharedP.putInt(GetUserCenterConfigService.this, "tm_sp", "forbidden_do", dataArray.get(i).getAsJsonObject().get("value").getAsInt());
                                                forbidden_do = dataArray.get(i).getAsJsonObject().get("value").getAsInt();
                                                isSuccess = true;
                                                break;
                                            case "forbidden_tips":
                                                TMSharedP.putString(GetUserCenterConfigService.this, "tm_sp", "forbidden_tips", dataArray.get(i).getAsJsonObject().get("value").getAsString());
                                                forbidden_tips = dataArray.get(i).getAsJsonObject().get("value").getAsString();
                                                isSuccess = true;
                                                break;
                                            case "forbidden_image":
                                                TMSharedP.putString(GetUserCenterConfigService.this, "tm_sp", "forbidden_image", dataArray.get(i).getAsJsonObject().get("value").getAsString());
                                                forbidden_image = dataArray.get(i).getAsJsonObject().get("value").getAsString();
                                                isSuccess = true;
                                                break;
                                            case "Baidu_Tj_Switch":
                                                baiDuTj = dataArray.get(i).getAsJsonObject().get("value").getAsInt();
                                                break;
                                            case "appPlaster":
                                                // The entry is handed off whole; the loop then
                                                // continues with the remaining entries.
                                                handleGrayedOut(dataArray.get(i).getAsJsonObject());
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                            // The statistics event is posted before callbackToSplash, which also
                            // stops the service.
                            EnableBaiduStatisticsEvent enableBaiduStatisticsEvent = new EnableBaiduStatisticsEvent();
                            enableBaiduStatisticsEvent.setBaiDuTjSwitch(baiDuTj);
                            EventBus.getDefault().post(enableBaiduStatisticsEvent);
                            callbackToSplash(isSuccess, forbidden_do, forbidden_tips, forbidden_image);
                        } else {
                            // A non-200 code or missing data follows the same retry path as a
                            // network error.
                            onError(null, null);
                        }
                    } else {
                        onError(null, null);
                    }
                }

                @Override
                public void onError(Object tag, Throwable e) {
                    TMLog.i(LOG_TAG, "onError: 获取个人中心配置失败====>" + getUserCenterConfigsTimes);
                    // The third failed attempt falls back to the base config instead of retrying,
                    // e.g. failures at counts 1 and 2 retry, count 3 falls back.
                    if (getUserCenterConfigsTimes == 3) {
                        getBaseConfigForbiddenConfig();
                    } else {
                        getUserCenterConfigs();
                    }
                }

                @Override
                public void onCancel(Object tag, Throwable e) {
                    TMLog.i(LOG_TAG, "onCancel: 获取个人中心配置取消====>" + getUserCenterConfigsTimes);
                    // Cancellation skips any remaining retries and goes straight to the fallback.
                    getBaseConfigForbiddenConfig();
                }
            });
        }
    }

    /**
     * 从基础配置中获取禁用控制配置
     */
    private void getBaseConfigForbiddenConfig() {
        Gson gson = new Gson();
        String tmBaseConfigString = TMSharedPUtil.getTMBaseConfigString(this);
        // Defaults when no usable base config exists: not forbidden, with a maintenance message as
        // the tip.
        int forbidden_do = 0;
        String forbidden_tips = "系统维护中，请稍后访问";
        String forbidden_image = "";
        if (!TextUtils.isEmpty(tmBaseConfigString)) {
            JsonObject jsonObject = gson.fromJson(tmBaseConfigString, JsonObject.class);
            // Tips and image are read only when forbidden_do is present.
            if (jsonObject != null && jsonObject.has("forbidden_do")) {
                forbidden_do = jsonObject.get("forbidden_do").getAsInt();
                forbidden_tips = jsonObject.get("forbidden_tips").getAsString();
                forbidden_image = jsonObject.get("forbidden_image").getAsString();
            }
        }
        // Here isSuccess is always true, the forbidden event is posted before the statistics
        // event, and the statistics switch is fixed at 1.
        callbackToSplash(true, forbidden_do, forbidden_tips, forbidden_image);
        EnableBaiduStatisticsEvent enableBaiduStatisticsEvent = new EnableBaiduStatisticsEvent();
        enableBaiduStatisticsEvent.setBaiDuTjSwitch(1);
        EventBus.getDefault().post(enableBaiduStatisticsEvent);
    }

    /**
     * 处理是否需要置灰APP
     */
    private void handleGrayedOut(@NonNull final JsonObject jsonObject) {
        // The entry is stored as JSON under key appPlaster in the appPlaster store, then the same
        // JSON is posted as an AppPlaster event.
        TMSharedP.putString(this, "appPlaster", "appPlaster", GsonUtil.gson.toJson(jsonObject));
        AppPlaster data = new AppPlaster();
        data.setData(GsonUtil.gson.toJson(jsonObject));
        EventBus.getDefault().post(data);
        TMLog.i(LOG_TAG, "run: 接口请求真慢");
        // This call only runs the onDestroy override above; it does not stop the service.
        onDestroy();
    }

    /**
     * 发送禁用控制结果事件并停止服务
     */
    private void callbackToSplash(boolean isSuccess, int forbidden_do, String forbidden_tips, String forbidden_image) {
        // Both the success path and the fallback end here, so this is where the service stops
        // itself.
        AppForbiddenControlEvent appForbiddenControlEvent = new AppForbiddenControlEvent(isSuccess, forbidden_do, forbidden_tips, forbidden_image);
        EventBus.getDefault().post(appForbiddenControlEvent);
        stopSelf(startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null because the service is used only by starting it, not by binding.
        return null;
    }
}
