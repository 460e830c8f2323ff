/*
 * Routes navigation requests either to native activities or to web pages. gotoNewPage parses a
 * JSON description and then either starts a named activity class or builds a URL for
 * gotoNewPageByWeb. gotoNewPageByWeb completes relative URLs and sends them to gotoNewJS, which
 * fires a web-container intent, or to UserCenterAdvActivity. Failures are printed and swallowed.
 */
package com.pelnelix.ventures.usercenter.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.usercenter.UserCenterAdvActivity;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;

import java.util.Objects;

public class JumpUtil {

    /**
     * @param urlStr 路径
     * @describe 新js页面打开
     */
    public static void gotoNewJS(Context mContext, String urlStr) {
        try {
            // The action is this app's package name followed by WEB_CONTAINER. A null context
            // makes requireNonNull throw; the catch below swallows it, so nothing starts.
            Intent intent = new Intent(Objects.requireNonNull(mContext).getPackageName() + TMUCConstant.WEB_CONTAINER);
            Bundle bundle = new Bundle();
            bundle.putString("url", "com.quavovik.tm_new_time.entrance.frag.TmNewJsFragment");

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("urlStr", urlStr);

            //加一个字段判断显示新js的隐藏navigationBar
            String checkTag = "tenma02xsdwmjs_woryx";
            // The URL is passed inside a JSON string under "param". When the URL contains the
            // fixed marker, tmHideNavgation is also set to 1.
            if (urlStr.contains(checkTag)) {
                jsonObject.addProperty("tmHideNavgation", 1);
            }

            bundle.putString("param", GsonUtil.gson.toJson(jsonObject));
            bundle.putInt("type", 1);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param extend json
     * @describe 打开新页面 native 本地打开 / 非native(web打开webview)
     */
    public static boolean gotoNewPage(Context mContext, String extend) {

        try {
            JsonObject jsonObject = GsonUtil.gson.fromJson(extend, JsonObject.class);
            // All three keys must be present, otherwise the method returns false. Malformed JSON
            // throws and also yields false.
            if (jsonObject != null && jsonObject.has("native") && jsonObject.has("src") && jsonObject.has("paramStr")) {
                boolean isNative = jsonObject.get("native").getAsBoolean();
                String jumpPage = jsonObject.get("src").getAsString();

                if (isNative && !TextUtils.isEmpty(jumpPage)) {
                    try {
                        // src must be a fully qualified class name, and a class that cannot be
                        // found returns false.
                        Class mClass = Class.forName(jumpPage.trim());
                        Intent mIntent = new Intent(mContext, mClass);
                        // A JSON object under paramStr is serialized back to a string, and any
                        // other value is read as a string, so the target receives a String extra.
                        if (jsonObject.get("paramStr").isJsonObject()) {
                            mIntent.putExtra("paramStr", GsonUtil.gson.toJson(jsonObject.get("paramStr").getAsJsonObject()));
                        } else {
                            mIntent.putExtra("paramStr", jsonObject.get("paramStr").getAsString());
                        }
                        mContext.startActivity(mIntent);

                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        return false;
                    }
                } else if (!isNative && !TextUtils.isEmpty(jumpPage)) {
                    String tmJumpUrl;
                    if(!(jumpPage.startsWith("http"))){
                        tmJumpUrl = "file:///android_asset/pages/" + jsonObject.get("wwwFolder").getAsString() + jumpPage;
                    }else{
                        tmJumpUrl = jumpPage;
                    }
                    gotoNewPageByWeb(mContext, tmJumpUrl);
                }
                // True is also returned when src is empty, even though nothing starts.
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * @describe 打开h5 页面
     */
    public static void gotoNewPageByWeb(Context mContext, String mWebViewUrl) {
        if (!TextUtils.isEmpty(mWebViewUrl)) {
            if (!mWebViewUrl.startsWith("http") && !mWebViewUrl.startsWith("file:")) {
                // Any URL not starting with "http" or "file:" gets BASE_URL put in front, so asset
                // "file:" URLs are left as they are.
                mWebViewUrl = TMServerConfig.BASE_URL + mWebViewUrl;
            }
            // UrlUtil.isNewJS decides which container opens the URL.
            boolean isNewJs = UrlUtil.isNewJS(mWebViewUrl);
            if (isNewJs) {
                gotoNewJS(
                        mContext,
                        mWebViewUrl
                );
            } else {
                Intent mIntent = new Intent(mContext, UserCenterAdvActivity.class);
                mIntent.putExtra("launchAdvertisingLinksAndroid", mWebViewUrl);
                mIntent.putExtra("launchAdvertisingTitleAndroid", "消息");
                mContext.startActivity(mIntent);
            }
        }
    }
}
