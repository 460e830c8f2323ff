/*
 * Appends " TMAppName/<name>" to a WebView's user agent through a lazily created singleton. The
 * name is read once from shared preferences and then cached.
 */
package com.quavovik.tm_new_time.util;

import android.content.Context;

import com.tencent.smtt.sdk.WebSettings;

public class SettingUtil {

    private static SettingUtil INSTANCE;

    private String appName;

    private SettingUtil() {
    }

    public static SettingUtil getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SettingUtil();
        }
        return INSTANCE;
    }

    public void setUserAgent(Context context, WebSettings webSettings) {
        try {
            // The name is cached after the first call, so later changes to the stored preference
            // are not seen. Every call appends the suffix again, so calling twice on the same
            // settings adds it twice.
            if (appName == null) {
                appName = context.getSharedPreferences("app_name", Context.MODE_PRIVATE).getString("app_name", "SampleApp");
            }

            String userAgent = webSettings.getUserAgentString();
            userAgent = userAgent + " TMAppName" + "/" + appName;
            webSettings.setUserAgent(userAgent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
