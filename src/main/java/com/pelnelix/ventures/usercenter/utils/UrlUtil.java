/*
 * Normalises URLs against the configured base URL, reads query parameters, and opens an external
 * link in the app's web container activity through an implicit intent.
 */
package com.pelnelix.ventures.usercenter.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;

public class UrlUtil {


    public static String formatUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            //相对路径，拼接domain
            if (!url.startsWith("http") && !url.startsWith("https")) {
                // Any text not starting with http, such as a bare path, is treated as relative and
                // prefixed with the base URL; empty or null input is returned unchanged.
                url = TMServerConfig.BASE_URL + url;
            } else {
                //开发环境domain前缀，则替换domain
                if (url.startsWith("http://dev-one.example")
                        || url.startsWith("https://dev-one.example")
                        || url.startsWith("http://dev-two.example")
                        || url.startsWith("https://dev-two.example")) {
                    String oldDomain[] = url.split("//");
                    // Splitting on // leaves host plus path in the second part, e.g. a remainder
                    // of host/a?b=1 yields /a?b=1, which is appended to the base URL; with no
                    // slash after the host the path is empty.
                    String path = oldDomain[1].indexOf("/") >= 0 ? oldDomain[1].substring(oldDomain[1].indexOf("/")) : "";
                    url = TMServerConfig.BASE_URL + path;
                }
            }
        }
        return url;
    }

    /**
     * 是否是新版js配置 ?isNewJS=1
     */
    public static boolean isNewJS(String url) {
        String isnewjs = getValueByName(url, "isNewJS");
        String isnewjs1 = getValueByName(url, "isnewjs");
        if ("1".equals(isnewjs) || "1".equals(isnewjs1)) {
            return true;
        } else {
            return false;
        }
    }

    public static String getValueByName(String uri, String name) {
        // With no ? in the text, indexOf gives -1, so the whole string is split.
        String[] params = uri.substring(uri.indexOf("?") + 1).split("&");
        for (String param : params) {
            // The first parameter whose text contains the name wins, and name= is stripped from
            // it; no match gives an empty string.
            if (param.contains(name)) {
                return param.replace(name + "=", "");
            }
        }
        return "";
    }

    /**
     * 打开外链
     */
    public static void goOuterChain(Context context, String url, String modelName) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("model_name", modelName);
        bundle.putString("title", modelName);
        bundle.putInt("type", 2);
        bundle.putBoolean("is_force_new_js", true);
        Intent intent = new Intent(context.getPackageName() + TMUCConstant.WEB_CONTAINER);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
