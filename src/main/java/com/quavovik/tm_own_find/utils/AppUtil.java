/*
 * Turns a tapped discovery entry (a banner or module item) into an action. clickService first
 * posts a click statistics event. It then uses the item's form either to open a WeChat mini
 * program through the share utility, or to start a web container activity with the item's id,
 * name, resolved URL and JSON parameters. Query flags read by getValueByName decide whether the
 * full-screen activity is used instead. goApp and goToMarket launch an installed app by package
 * name or fall back to its store page, and every member is static and keeps no state.
 */
package com.quavovik.tm_own_find.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.event.TMDataStatisticsEvent;
import com.pelnelix.ventures.share.util.TMShareUtil;
import com.quavovik.tm_new_time.container.TMWebContainerActivity;
import com.quavovik.tm_own_find.view.FindThreeFragmentAutoFullActivity;
import com.quavovik.tm_own_find.view.discover_new.bean.DiscoverBannerItem;
import com.quavovik.tm_own_find.view.discover_new.bean.DiscoverModelItem;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class AppUtil {

    /**
     * Does nothing for a null or JSON-null param. Otherwise "username" and "type" must be present,
     * because Gson's get returns null for a missing key and getAsString or getAsInt would then
     * throw. "path" falls back to an empty string, and the listener only logs the outcome under
     * the sharemm4 tag.
     */
    public static void goWxApp(Context context, JsonObject param) {
        if (param != null && !param.isJsonNull()) {
            String username = param.get("username").getAsString();
            String path = param.has("path") ? param.get("path").getAsString() : "";
            int type = param.get("type").getAsInt();
            TMShareUtil.getInstance(context).goWXApp(username, path, type, new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Log.i("sharemm4", "拉起小程序完成");
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Log.i("sharemm4", "拉起小程序失败");
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Log.i("sharemm4", "拉起小程序取消");
                }
            });
        }
    }

    /**
     * 是否隐藏导航栏
     *
     * @param url
     * @return false:不隐藏/true：隐藏
     */
    public static boolean isAutoFull(String url) {
        // Only the exact value "1" counts; a missing flag yields "" and therefore false.
        String autoFullStr = getValueByName(url, "isAutoFull");
        return "1".equals(autoFullStr);
    }

    /**
     * Accepts the flag under either spelling and is true if either value equals "1".
     */
    public static boolean isNewJS(String url) {
        String newJSStr = getValueByName(url, "isNewJS");
        String newJSStr2 = getValueByName(url, "isnewjs");
        return "1".equals(newJSStr) || "1".equals(newJSStr2);
    }

    /***
     * 根据参数名获取链接参数的值
     * @param url
     * @param name 参数名
     * @return
     */
    public static String getValueByName(String url, String name) {
        // Takes everything after the first '?', or the whole string when there is none (indexOf
        // gives -1, so substring(0)), and splits it on '&'. It returns the first segment that
        // contains name anywhere, with "name=" removed; for example "a.html?x=2&isAutoFull=1" with
        // isAutoFull gives "1". Returns "" when no segment matches, and url must not be null.
        String result = "";
        String temp1[] = url.substring(url.indexOf("?") + 1).split("&");
        for (String temp : temp1) {
            if (temp.contains(name)) {
                result = temp.replace(name + "=", "");
                break;
            }
        }
        return result;
    }

    public static void reportClickServiceEvent(String id, String name) {
        // The event's data field is itself a JSON string. The inner object with code, name, page
        // type, service id and service name is serialised first and stored as a string property of
        // the outer object. The outer object is then serialised again and posted on the default
        // EventBus for whichever subscriber collects statistics.
        TMDataStatisticsEvent tmDataStatisticsEvent = new TMDataStatisticsEvent();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(TMDataStatisticsEvent.KEY_EVENT_ID, "30001");
        jsonObject.addProperty(TMDataStatisticsEvent.KEY_EVENT_TYPE, TMDataStatisticsEvent.EVENT_TYPE_NORMAL);
        JsonObject data = new JsonObject();
        data.addProperty("EventCode", "30001");
        data.addProperty("EventName", "点击服务");
        data.addProperty("PageType","服务");
        data.addProperty("ServiceId", id);
        data.addProperty("ServiceName", name);
        jsonObject.addProperty(TMDataStatisticsEvent.KEY_EVENT_DATA, new Gson().toJson(data));
        tmDataStatisticsEvent.setData(new Gson().toJson(jsonObject));
        EventBus.getDefault().post(tmDataStatisticsEvent);
    }

    public static void reportPageDurationEvent(String id, String name, int type) {
    }

    public static void clickService(Context context, DiscoverBannerItem discoverBannerItem) {
        clickService(context, discoverBannerItem.getForm(), String.valueOf(discoverBannerItem.getId()),
                discoverBannerItem.getXBannerTitle(), discoverBannerItem.getUrl(), discoverBannerItem.getAndroidInfo(), discoverBannerItem.getParam());
    }

    public static void clickService(Context context, DiscoverModelItem discoverModelItem) {
        clickService(context, discoverModelItem.getForm(), String.valueOf(discoverModelItem.getId()),
                discoverModelItem.getModelName(), discoverModelItem.getUrl(), discoverModelItem.getAndroidInfo(), discoverModelItem.getParam());
    }

    /**
     * form selects the action: 2 opens a mini program from param, 0 opens a web page, and 1 passes
     * andUrl. Any other value still starts the web container, carrying only model_id and
     * model_name. The click is reported before any navigation happens.
     */
    public static void clickService(Context context, int form, String id, String name, String url, String andUrl, JsonObject param) {
        reportClickServiceEvent(id, name);
        reportPageDurationEvent(id, name, 1);
        if (2 == form) {
            goWxApp(context, param);
        } else {
            Gson gson = new Gson();
            Intent intent = new Intent(context, TMWebContainerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("model_id", id);
            bundle.putString("model_name", name);
            if (form == 0) {
                bundle.putInt("type", 2);
                // Relative paths get the server base URL in front, so "/find/a.html?isAutoFull=1"
                // becomes BASE_URL plus that path. The flag check then reads the resolved URL and
                // switches to the full-screen activity. The bundle is attached after this switch,
                // so the replacement intent still receives it.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    bundle.putString("url", url);
                } else {
                    bundle.putString("url", TMServerConfig.BASE_URL + url);
                }
                if (isAutoFull(bundle.getString("url"))) {
                    intent = new Intent(context, FindThreeFragmentAutoFullActivity.class);
                }
                bundle.putString("param", gson.toJson(param));
            } else if (1 == form) {
                // Here the URL comes from the Android-specific field, and type 1 marks it, unlike
                // type 2 for web pages.
                bundle.putString("url", andUrl);
                bundle.putString("param", gson.toJson(param));
                bundle.putInt("type", 1);
            }
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Requires a "package" key when the object is present. An installed package is started through
     * the package manager's launch intent; otherwise its store page is opened.
     */
    public static void goApp(Context context, JsonObject jsonObject) {
        if (jsonObject != null && !jsonObject.isJsonNull()) {
            String str = jsonObject.get("package").getAsString();
            if (isAppInstalled(context, str)) {
                context.startActivity(context.getPackageManager().getLaunchIntentForPackage(str));
            } else {
                goToMarket(context, str);
            }
        }
    }

    public static void goToMarket(Context context, String str) {
        try {
            Uri uri = Uri.parse("market://details?id=" + str);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    public static boolean isAppInstalled(Context context, String str) {
        try {
            // getPackageInfo throws when the package is not found, which is the only path to
            // false; the stack trace is printed.
            context.getPackageManager().getPackageInfo(str, 0);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
