/*
 * Builds the title text for list items, live entries and theme search results, and draws a colored
 * badge over a leading label. Each method works out a label, joins it with the title, and when the
 * label should be shown it wraps the label's characters in an IconTextSpan or SlowLiveSpan before
 * calling setText. Badge colors come from the app config's helpColor. When that value cannot be
 * parsed, the code falls back to ServerConfig's theme color.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.LiveModuleInfo;
import com.pelnelix.ventures.tm_qing_news.pojo.ThemeResp;
import com.pelnelix.ventures.tm_qing_news.widget.label.IconTextSpan;
import com.pelnelix.ventures.tm_qing_news.widget.label.SlowLiveSpan;

/**
 * 标签工具类
 */
public class LabelHelper {
    public static void showTopTitle(TextView view, Information news, int journalGroupStyle) {
        NavigateUtils.Type type = NavigateUtils.getNavigateType(news);
        String moveTop = view.getContext().getResources().getString(R.string.tm_qing_news_move_top);
        String lable = "";
        // Only these six styles use the server aliases for labels; other styles can get only the
        // built-in "move top" string.
        boolean isLabelLayout = "news_list".equals(news.style) ||
                "news_right_img".equals(news.style) ||
                "news_big_img".equals(news.style) ||
                "round_left_43".equals(news.style) ||
                "round_right_43".equals(news.style) ||
                "round_big_169".equals(news.style);

        if (isLabelLayout) {
            // A top item takes precedence over a theme item. A top item uses topAlias when it is
            // set and moveTop when it is not, and a theme item gets the themeAlias label only if
            // it is not at the top.
            if (news.top == 1) {
                if (!TextUtils.isEmpty(ServerConfig.topAlias)) {
                    lable = ServerConfig.topAlias;
                } else lable = moveTop;
            } else if ("fcinformation_theme".equals(news.moduleName)) {
                if (!TextUtils.isEmpty(ServerConfig.themeAlias)) {
                    lable = ServerConfig.themeAlias;
                }
            }
        } else {
            if (news.top == 1) {
                lable = moveTop;
            }
        }

        String content = "";
        // Both branches build the same text: label, then "[type name]" only when a navigate type
        // exists and journalGroupStyle is 0, then the title. Example: label "Top", type "Video",
        // style 0 and title "News" give "Top[Video]News".
        if (news.top == 1) {
            content = content + lable;
            if (type != null) {
                if (journalGroupStyle == 0)
                    content = content + "[" + type.name + "]";
            }
            content = content + news.informationTitle;
        } else {
            if (!TextUtils.isEmpty(lable))
                content = content + lable;
            if (type != null) {
                if (journalGroupStyle == 0)
                    content = content + "[" + type.name + "]";
            }
            content = content + news.informationTitle;

        }
        // Because && binds tighter than ||, this reads as (label set and top) or (theme module and
        // themeAlias set).
        if (!TextUtils.isEmpty(lable) && news.top == 1
                || "fcinformation_theme".equals(news.moduleName) && !TextUtils.isEmpty(ServerConfig.themeAlias)) {
            SpannableString ssb = new SpannableString(content);
            int themeColor;
            try {
                // Any failure, whether a null config, a null helpColor or a malformed color
                // string, drops to the catch and uses the server theme color.
                themeColor = Color.parseColor(AppConfiger.getInstance().getConfig(view.getContext()).helpColor);
            } catch (Exception e) {
                themeColor = ServerConfig.getThemeColor(view.getContext());
            }
            // The badge covers only the first lable.length() characters, so it lines up with the
            // label that was placed at the start of content.
            ssb.setSpan(
                    new IconTextSpan(
                            view.getContext(),
                            themeColor,
                            lable
                    ),
                    0,
                    lable.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            view.setText(ssb);
        } else {
            view.setText(content);
        }
    }

    public static void showLiveTitle(TextView text, LiveModuleInfo action) {
        // Status 2 uses the server theme color, status 3 uses helpColor with the same fallback as
        // the other methods, and every other value, 0 and unknown codes included, is drawn as the
        // replay state with a fixed color.
        if (action.status == 2) {//直播中
            String label = text.getResources().getString(R.string.tm_qing_news_live_state_now);
            // The number of spaces between label and name differs in each branch; the span ends at
            // the label, so these spaces stay outside the badge.
            String content = label + "   " + action.name;
            SpannableString ssb = new SpannableString(content);
            // The badge text is always white; only its background color changes with the status.
            ssb.setSpan(
                    new SlowLiveSpan(
                            ServerConfig.getThemeColor(text.getContext()),
                            Color.WHITE,
                            text.getContext()
                    ),
                    0,
                    label.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            text.setText(ssb);
        } else if (action.status == 3) {//预约
            String label = text.getResources().getString(R.string.tm_qing_news_live_state_before);
            String content = label + "    " + action.name;
            SpannableString ssb = new SpannableString(content);
            int themeColor;
            try {
                themeColor = Color.parseColor(AppConfiger.getInstance().getConfig(text.getContext()).helpColor);
            } catch (Exception e) {
                themeColor = ServerConfig.getThemeColor(text.getContext());
            }
            ssb.setSpan(
                    new SlowLiveSpan(
                            themeColor,
                            Color.WHITE,
                            text.getContext()
                    ),
                    0,
                    label.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            text.setText(ssb);
        } else {//回看
            String label = text.getResources().getString(R.string.tm_qing_news_live_state_after);
            String content = label + "  " + action.name;
            SpannableString ssb = new SpannableString(content);
            // This color is fixed and does not follow the theme or the app config.
            int color = Color.parseColor("#F65656");
            ssb.setSpan(
                    new SlowLiveSpan(
                            color,
                            Color.WHITE,
                            text.getContext()
                    ),
                    0,
                    label.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            text.setText(ssb);
        }
    }

    public static void showSearchTitle(TextView view, ThemeResp.ThemeList theme) {
        String lable = "";
        // No label is shown unless themeAlias is set; the theme name is then shown as plain text.
        if (!TextUtils.isEmpty(ServerConfig.themeAlias)) {
            lable = ServerConfig.themeAlias;
        }
        String content = lable + theme.themeName;
        if (!TextUtils.isEmpty(lable)) {
            SpannableString ssb = new SpannableString(content);
            int color;
            try {
                color = Color.parseColor(AppConfiger.getInstance().getConfig(view.getContext()).helpColor);
            } catch (Exception e) {
                color = ServerConfig.getThemeColor(view.getContext());
            }
            ssb.setSpan(
                    new IconTextSpan(
                            view.getContext(),
                            color,
                            lable
                    ),
                    0,
                    lable.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            view.setText(ssb);
        } else view.setText(content);

    }
}
