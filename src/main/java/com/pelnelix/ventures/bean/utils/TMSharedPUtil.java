/*
 * Provides typed read and write helpers over TMSharedP, all in the single store "tm_sp": the user
 * profile, login token, display and theme settings, the push switch, the base config and title-bar
 * images. saveTMUser writes the user JSON and token before calling TMLoginManager.login.
 * clearTMUser blanks the user, user-JSON and token keys before calling logout. Some readers turn
 * missing values into defaults instead of returning empty results. The title-bar bitmap is
 * resolved from three keys in a fixed order of priority.
 */
package com.pelnelix.ventures.bean.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.ups.JPushUPSManager;

import com.pelnelix.ventures.bean.TMBaseConfig;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.TMBase64;
import com.pelnelix.ventures.tools.TMLoginManager;
import com.pelnelix.ventures.tools.TMSharedP;

import java.io.File;

public class TMSharedPUtil {
    /**
     * An empty or missing string yields a new, blank TMUser rather than null; otherwise the stored
     * JSON is parsed with the shared Gson.
     */
    public static TMUser getTMUser(Context context){
        String jsonStr = TMSharedP.getString(context, "tm_sp", "tm_user");
        if(TextUtils.isEmpty(jsonStr)){
            return new TMUser();
        } else {
            return GsonUtil.gson.fromJson(jsonStr, TMUser.class);
        }
    }

    /**
     * Returns the same "tm_user" string unparsed, which may be empty after clearTMUser.
     */
    public static String getTMUserStr(Context context){
        return TMSharedP.getString(context, "tm_sp", "tm_user");
    }

    /**
     * "tm_user_json" is a separate key written only by saveTMUserJson; saveTMUser does not update
     * it.
     */
    public static String getTMUserJson(Context context){
        return TMSharedP.getString(context, "tm_sp", "tm_user_json");
    }

    /**
     * Keys are set to "" rather than removed, and getTMUser treats "" as no user. The values are
     * blanked before logout() is called.
     */
    public static void clearTMUser(Context context){
        TMSharedP.putString(context, "tm_sp", "tm_user", "");
        TMSharedP.putString(context, "tm_sp", "tm_user_json", "");
        TMSharedP.putString(context, "tm_sp", "tm_token", "");
        //退出登录事件
        TMLoginManager.logout();
    }

    public static void saveTMUserJson(Context context, String json){
        TMSharedP.putString(context, "tm_sp", "tm_user_json", json);
    }

    /**
     * The passed TMUser is changed in place: "Ab\ncd" becomes "Abcd". Only "\n" is removed, so
     * "\r" stays. The token is also stored under its own key so getTMToken needs no JSON parsing,
     * and both writes happen before login() runs.
     */
    public static void saveTMUser(Context context, TMUser tmUser){
        //成功登录时，清除回车符号
        if(!TextUtils.isEmpty(tmUser.getMember_real_name())){
            tmUser.setMember_real_name(tmUser.getMember_real_name().replace("\n", ""));
        }
        if(!TextUtils.isEmpty(tmUser.getMember_nickname())){
            tmUser.setMember_nickname(tmUser.getMember_nickname().replace("\n", ""));
        }
        TMSharedP.putString(context, "tm_sp", "tm_user", GsonUtil.gson.toJson(tmUser));
        TMSharedP.putString(context, "tm_sp", "tm_token", tmUser.getToken());
        //成功登录事件
        TMLoginManager.login();
    }

    public static String getTMToken(Context context){
        return TMSharedP.getString(context, "tm_sp", "tm_token");
    }

    /**
     * Updates only "tm_token"; the JSON under "tm_user" is not rewritten.
     */
    public static void saveTMToken(Context context, String token){
        TMSharedP.putString(context, "tm_sp", "tm_token", token);
    }

    public static void saveTMFontSize(Context context, int fontSize){
        TMSharedP.putInt(context, "tm_sp", "tm_font_size", fontSize);
    }

    /**
     * Any stored value of zero or less, such as 0, is returned as 16.
     */
    public static int getTMFontSize(Context context){
        int size = TMSharedP.getInt(context, "tm_sp", "tm_font_size");
        if(size <= 0){
            size = 16;
        }
        return size;
    }

    /**
     * The flag is stored first. Push SDK calls are skipped when the context or its application
     * context is null, and their exceptions are swallowed, so the stored flag and the SDK state
     * can differ.
     */
    public static void saveTMPush(Context context, boolean isPush){
        TMSharedP.putBoolean(context, "tm_sp", "tm_push", isPush);
        if(context != null && context.getApplicationContext() != null) {
            try {
                if(isPush){
                    JPushInterface.resumePush(context.getApplicationContext());
                    JPushUPSManager.turnOnPush(context.getApplicationContext(),null);
                } else {
                    JPushInterface.stopPush(context.getApplicationContext());
                    JPushUPSManager.turnOffPush(context.getApplicationContext(),null);
                }
            } catch (Exception ex) {

            }
        }
    }

    public static boolean getTMPush(Context context){
        return TMSharedP.getBoolean(context, "tm_sp", "tm_push");
    }

    public static void saveTMNight(Context context, boolean isNight){
        TMSharedP.putBoolean(context, "tm_sp", "tm_night", isNight);
    }

    public static boolean getTMNight(Context context){
        return TMSharedP.getBoolean(context, "tm_sp", "tm_night");
    }

    public static void saveTMThemeColor(Context context, String colorStr){
        TMSharedP.putString(context, "tm_sp",
                "tm_theme_color", colorStr);
    }

    public static String getTMThemeColor(Context context){
        return TMSharedP.getString(context, "tm_sp",
                "tm_theme_color");
    }

    public static void saveTMNightThemeColor(Context context, String colorStr){
        TMSharedP.putString(context, "tm_sp",
                "tm_night_theme_color", colorStr);
    }

    public static String getTMNightThemeColor(Context context){
        return TMSharedP.getString(context, "tm_sp",
                "tm_night_theme_color");
    }

    /**
     * Stores the base config JSON string exactly as given; getTMBaseConfig parses it.
     */
    public static void saveTMBaseConfig(Context context, String userGson) {
        TMSharedP.putString(context, "tm_sp", "tm_base_config", userGson);
    }

    /**
     * Never returns null: an empty or missing string gives a new TMBaseConfig.
     */
    public static TMBaseConfig getTMBaseConfig(Context context) {
        String str = TMSharedP.getString(context, "tm_sp", "tm_base_config");
        if (!TextUtils.isEmpty(str)) {
            TMBaseConfig config = GsonUtil.gson.fromJson(str, TMBaseConfig.class);
            return config;
        }
        return new TMBaseConfig();
    }

    public static String getTMBaseConfigString(Context context) {
        return TMSharedP.getString(context, "tm_sp", "tm_base_config");
    }

    public static void saveTMOnlyWiFiLoad(Context context, boolean isOnlyWiFi){
        TMSharedP.putBoolean(context, "tm_sp", "tm_only_wifi_load", isOnlyWiFi);
    }

    public static boolean getTMOnlyWiFiLoad(Context context){
        return TMSharedP.getBoolean(context, "tm_sp", "tm_only_wifi_load");
    }

    public static void saveTMListVideoAutoPlay(Context context, boolean autoPlay){
        TMSharedP.putBoolean(context, "tm_sp", "list_video_auto_play", autoPlay);
    }

    public static boolean getTMListVideoAutoPlay(Context context){
        return TMSharedP.getBoolean(context, "tm_sp", "list_video_auto_play");
    }

    /**
     * A null bitmap blanks both the color and file keys but not the base64 key; a non-null bitmap
     * writes only the color key.
     */
    public static void saveTMTitleBarColor(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            TMSharedP.putString(context, "tm_sp", "tm_title_bar_color", "");
            TMSharedP.putString(context, "tm_sp", "tm_title_bar_file", "");
        } else {
            TMSharedP.putString(context, "tm_sp", "tm_title_bar_color", TMBase64.convertBitmapToString(bitmap));
        }
    }

    /**
     * A null file blanks the same two keys as saveTMTitleBarColor; a non-null file writes only the
     * file key, encoded by TMBase64.
     */
    public static void saveTMTitleBarFile(Context context, File file) {
        if (file == null) {
            TMSharedP.putString(context, "tm_sp", "tm_title_bar_color", "");
            TMSharedP.putString(context, "tm_sp", "tm_title_bar_file", "");
        } else {
            TMSharedP.putString(context, "tm_sp", "tm_title_bar_file", TMBase64.convertFileToString(file));
        }
    }

    public static void saveTMTitleBarBase64(Context context, String base64) {
        if(TextUtils.isEmpty(base64)){
            TMSharedP.putString(context, "tm_sp", "tm_title_bar_base64", "");
        } else {
            TMSharedP.putString(context, "tm_sp", "tm_title_bar_base64", base64);
        }
    }

    /**
     * Lookup order is file, then base64, then color. Example: file is empty and base64 is set, so
     * base64 is decoded even if color also holds a value. If all three are empty, the empty value
     * is passed to the decoder.
     */
    public static Bitmap getTMTitleBarColor(Context context) {
        String base64 = TMSharedP.getString(context, "tm_sp", "tm_title_bar_file");
        if(TextUtils.isEmpty(base64)){
            base64 = TMSharedP.getString(context, "tm_sp", "tm_title_bar_base64");
            if(TextUtils.isEmpty(base64)){
                base64 = TMSharedP.getString(context, "tm_sp", "tm_title_bar_color");
            }
        }
        return TMBase64.convertStringToBitmap(base64);
    }

    public static void saveTMTitleBarUrl(Context context, String url){
        TMSharedP.putString(context, "tm_sp", "tm_title_bar_url", url);
    }

    public static String getTMTitleBarUrl(Context context){
        return TMSharedP.getString(context, "tm_sp", "tm_title_bar_url");
    }

    public static void saveTMTitleBarRgbColor(Context context, String color) {
        TMSharedP.putString(context, "tm_sp", "tm_title_bar_rgb_color", color);
    }

    public static String getTMTitleBarRgbColor(Context context) {
        return TMSharedP.getString(context, "tm_sp", "tm_title_bar_rgb_color");
    }

    public static void saveTMTitleTextColor(Context context, String color) {
        TMSharedP.putString(context, "tm_sp", "tm_title_text_color", color);
    }

    public static String getTMTitleTextColor(Context context) {
        return TMSharedP.getString(context, "tm_sp", "tm_title_text_color");
    }

    public static void saveTMStatusBarTextColor(Context context, String color) {
        TMSharedP.putString(context, "tm_sp", "tm_status_bar_text_color", color);
    }

    public static String getTMStatusBarTextColor(Context context) {
        return TMSharedP.getString(context, "tm_sp", "tm_status_bar_text_color");
    }

    public static void saveTMAppName(Context context, String name) {
        TMSharedP.putString(context, "tm_sp", "tm_app_name", name);
    }

    public static String getTMAppName(Context context){
        return TMSharedP.getString(context, "tm_sp", "tm_app_name");
    }

    public static void saveTMFontScale(Context context, float scale) {
        TMSharedP.putFloat(context, "tm_sp", "tm_font_scale", scale);
    }

    public static float getTMFontScale(Context context) {
        // Returns 0 when nothing is stored, so callers cannot tell an unset scale from a saved 0.
        return TMSharedP.getFloat(context, "tm_sp", "tm_font_scale", 0);
    }

    public static void saveTMAgreeAgreement(Context context,boolean agree){
        TMSharedP.putBoolean(context, "tm_sp", "tm_agree_agreement", agree);
    }

    public static boolean getTMAgreeAgreement(Context context){
        // Defaults to false, so the agreement counts as not accepted until saveTMAgreeAgreement
        // stores true.
        return TMSharedP.getBoolean(context, "tm_sp", "tm_agree_agreement",false);
    }

    public static void saveAppLogo(Context context, int logo) {
        TMSharedP.putInt(context, "tm_sp", "tm_app_logo", logo);
    }
    public static int getAppLogo(Context context){
        return TMSharedP.getInt(context, "tm_sp", "tm_app_logo");
    }

    public static void saveShareReportSwitch(Context context, int status) {
        TMSharedP.putInt(context, "tm_sp", "tm_share_report_switch", status);
    }
    public static int getShareReportSwitch(Context context){
        return TMSharedP.getInt(context, "tm_sp", "tm_share_report_switch");
    }

    public static void saveSecondLevelPageSameWithHead(Context context, int status) {
        TMSharedP.putInt(context, "tm_sp", "tm_second_level_page_same_with_head", status);
    }
    public static int getSecondLevelPageSameWithHead(Context context){
        return TMSharedP.getInt(context, "tm_sp", "tm_second_level_page_same_with_head");
    }

    public static void saveTMUserCenterConfig(Context context,String userCenterConfig){
        TMSharedP.putString(context,"tm_sp","tm_user_center_config",userCenterConfig);
    }
    public static String getTMUserCenterConfig(Context context){
        return TMSharedP.getString(context,"tm_sp","tm_user_center_config");
    }

    public static void saveAutoGoToHomeTime(Context context,long time){
        TMSharedP.putLong(context,"tm_sp","tm_auto_go_to_home_time",time);
    }

    public static long getAutoGoToHomeTime(Context context){
        // Returns 0 when no time is stored.
        return TMSharedP.getLong(context,"tm_sp","tm_auto_go_to_home_time",0);
    }
}
