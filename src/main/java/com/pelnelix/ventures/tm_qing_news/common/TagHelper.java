/*
 * Tints a view's existing background with a tag color. The color comes from the config's tagColor
 * when it parses, otherwise from ServerConfig's theme color.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;

import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;

public class TagHelper {
    public static void setBackGround(View itemView) {
        Context context = itemView.getContext();
        Drawable drawable = itemView.getBackground();
        AppConfig.Config config = AppConfiger.getInstance().getConfig(itemView.getContext());
        int color = ServerConfig.getThemeColor(context);
        if (config != null && !TextUtils.isEmpty(config.tagColor)) {
            try {
                // An unparsable tagColor throws, is caught and leaves the theme color in place.
                color = Color.parseColor(config.tagColor);
            } catch (Exception e) {

            }
        }
        if (drawable != null) {
            // The tint is applied to the background drawable object itself; a view with no
            // background is left untouched.
            DrawableCompat.setTint(drawable, color);
        }
    }
}
