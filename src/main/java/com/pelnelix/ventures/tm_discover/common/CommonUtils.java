package com.pelnelix.ventures.tm_discover.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The news module's helpers plus the few the discover pages add.
 */
public class CommonUtils extends com.pelnelix.ventures.tm_qing_news.common.CommonUtils {

    /**
     * Width in px of the current display metrics.
     */
    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Tints the left drawable of a title-bar text with the title text colour. */
    public static void setDrawableLeftColor(TextView textView) {
        Drawable left = textView.getCompoundDrawables()[0];
        if (left == null) {
            return;
        }
        try {
            // mutate keeps the tint off other drawables that share this one's state. A colour
            // string that does not parse leaves the drawable untinted.
            left.mutate().setTint(Color.parseColor(TMSharedPUtil.getTMTitleTextColor(textView.getContext().getApplicationContext())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String dateFormat(long millis, String pattern) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** Millis of a date text in the pattern; 0 when it does not parse. */
    public static long parseData(String text, String pattern) {
        try {
            // Parses in the device's default time zone.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String parseStrToMd5L32(String text) {
        return ServerConfig.parseStrToMd5L32(text);
    }
}
