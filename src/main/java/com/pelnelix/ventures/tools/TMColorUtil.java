/*
 * Holds the app's theme and title-bar look in one lazily created shared instance.
 * initTMConfigColors must run first to fill it, first with resource defaults and then with any
 * values stored through TMSharedPUtil; after that the getters read the cached fields. Stored
 * colors are hex strings turned into ARGB ints by transformColor. The title bar either has a
 * background bitmap or a plain color, which getTitleBarBgType reports, and the enableCustomCrop
 * switch picks which of the two stored bitmaps getTitleBarBgBitmap returns.
 */
package com.pelnelix.ventures.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.pelnelix.ventures.R;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

public class TMColorUtil {

    private TMColorUtil() {
    }

    /**
     * Created on the first getInstance call and reused by every later one; nothing resets it.
     */
    static TMColorUtil instance = null;

    public static TMColorUtil getInstance() {
        if (instance == null)
            instance = new TMColorUtil();
        return instance;
    }


    /**
     * When true, getTitleBarBgBitmap gives the bitmap returned by TMBitmap.getTitleBarBitmap; when
     * false, it gives the bitmap read from preferences unchanged.
     */
    private boolean enableCustomCrop = true;
    //主题色
    private int tmThemeColor;

    private int tmNightThemeColor;
    //标题栏背景图及原图
    private Bitmap tmTitleBarBgBitmap;
    private Bitmap tmTitleBarBgOriginBitmap;

    private String tmTitleBarBgUrl; //标题栏背景图地址
    //	 标题栏背景色
    private int tmTitleBarColor;
    //标题栏文字颜色
    private int tmTitleBarTextColor;





    public void initTMConfigColors(Context context) {
        //主题色
        tmThemeColor = context.getResources().getColor(R.color.default_theme_color);

        tmNightThemeColor = context.getResources().getColor(R.color.default_night_theme_color);


        tmTitleBarBgBitmap = null;
        tmTitleBarBgOriginBitmap = null;

        tmTitleBarBgUrl = ""; //标题栏背景图地址
        //	 标题栏背景色
        tmTitleBarColor = context.getResources().getColor(R.color.default_title_bar_color);
        //标题栏文字颜色
        tmTitleBarTextColor = context.getResources().getColor(R.color.default_title_bar_text_color);


        //主题色
        String tm_theme_color = TMSharedPUtil.getTMThemeColor(context);
        // Only non-empty stored values replace the resource defaults; a value of length 7 or 9
        // that is not valid hex makes Color.parseColor throw, and this method does not catch it.
        if (!TextUtils.isEmpty(tm_theme_color)) {
            tmThemeColor = transformColor(tm_theme_color);
        }

        String tm_night_theme_color = TMSharedPUtil.getTMNightThemeColor(context);


        if (!TextUtils.isEmpty(tm_night_theme_color)) {
            tmNightThemeColor = transformColor(tm_night_theme_color);
        }

        //标题栏背景图
        tmTitleBarBgBitmap = TMBitmap.getTitleBarBitmap(context,TMSharedPUtil.getTMTitleBarColor(context));
        // The stored bitmap is read twice: once passed to TMBitmap.getTitleBarBitmap, whose result
        // goes into tmTitleBarBgBitmap, and once kept as read here.
        tmTitleBarBgOriginBitmap = TMSharedPUtil.getTMTitleBarColor(context);
        //标题栏背景图地址
        tmTitleBarBgUrl = TMSharedPUtil.getTMTitleBarUrl(context);

        //标题栏背景色，未配置时使用主题色
        String tm_title_bar_color = TMSharedPUtil.getTMTitleBarRgbColor(context);
        if (!TextUtils.isEmpty(tm_title_bar_color)) {
            tmTitleBarColor = transformColor(tm_title_bar_color);
        }else {
            // The theme color is resolved above before this fallback, so a stored theme color also
            // becomes the title-bar color when none is set for the bar.
            tmTitleBarColor = tmThemeColor;
        }

        String tm_title_text_color = TMSharedPUtil.getTMTitleTextColor(context);

        //标题栏文字颜色
        if (!TextUtils.isEmpty(tm_title_text_color)) {
            tmTitleBarTextColor = transformColor(tm_title_text_color);
        }
    }




    /**
     * hex颜色转int
     */
    public int transformColor(String tm_theme_color) {
        // Accepts RRGGBB or AARRGGBB with or without the leading #: "FF8800" becomes "#FF8800"
        // (length 7) and parses, while "FFF" becomes "#FFF" (length 4) and yields -1, which as an
        // ARGB int is opaque white.
        if (TextUtils.isEmpty(tm_theme_color)) return -1;
        if (!tm_theme_color.startsWith("#")) tm_theme_color = "#" + tm_theme_color;
        if(tm_theme_color.length() != 7 && tm_theme_color.length() != 9) return -1;
        return Color.parseColor(tm_theme_color);
    }



    public int getTitleBarBgType() {
        // 1 means a title-bar bitmap exists and 2 means the bar uses a plain color; the result
        // follows the processed bitmap even when enableCustomCrop is false.
        return tmTitleBarBgBitmap != null ? 1 : 2;
    }


    public int getThemeColor() {
        return tmThemeColor;
    }

    public int getNightThemeColor() {
        return tmNightThemeColor;
    }


    public Bitmap getTitleBarBgBitmap() {
        if (isEnableCustomCrop()) {
            return tmTitleBarBgBitmap;
        }else {
            return tmTitleBarBgOriginBitmap;
        }
    }

    public Bitmap getTitleBarBgOriginBitmap(){
        return tmTitleBarBgOriginBitmap;
    }

    public String getTitleBarBgUrl() {
        return tmTitleBarBgUrl;
    }

    public int getTitleBarColor() {
        // 0 counts as unset, which also covers calls made before initTMConfigColors; red is then
        // cached in the field, so later calls return it directly.
        if (tmTitleBarColor == 0) {
            tmTitleBarColor = Color.parseColor("#FF0000");
        }
        return tmTitleBarColor;
    }

    public int getTitleBarTextColor() {
        // Same rule as the bar color: 0 is replaced by white, which is kept in the field.
        if (tmTitleBarTextColor == 0) {
            tmTitleBarTextColor = Color.parseColor("#FFFFFF");
        }
        return tmTitleBarTextColor;
    }

    /**
     * Fixed colors, independent of the loaded configuration.
     */
    public int getDefaultTitleBarTextColor() {
        return Color.parseColor("#2A2A2A");
    }

    public int getDefaultTitleBarBgColor() {
        return Color.parseColor("#FFFFFF");
    }

    public boolean isEnableCustomCrop() {
        return enableCustomCrop;
    }

    public void setEnableCustomCrop(boolean enableCustomCrop) {
        this.enableCustomCrop = enableCustomCrop;
    }


}
