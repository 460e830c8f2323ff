/*
 * Builds banner pages for Information items in a layout with extra live-stream details: a category
 * label, comment count, start time, an optional circular head icon with a plate name, and a
 * colored status label before the title. getItemView first fills text by item kind: ad, "fslive"
 * item or plain article. It writes the title into title for style 2 and into other_title for every
 * other style. A style block then sets final visibility, the head and image loading. Styles 2 and
 * 5 use the rounded RequestOptions made in the constructor. The setters are read on each later
 * getItemView call, so pages already built keep the values they were built with.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bravanex.android.banner.Adapter;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.AppInfoUtils;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.CropCircleTransformation;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.RoundTransformation;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.AdvertisResp;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.widget.RoundBackgroundColorSpan;
import com.pelnelix.ventures.tm_qing_news.widget.label.TopSpan;

import java.util.List;

public class BannerLiveAdapter extends Adapter<Information> {

    /**
     * Rounded corners of 8 dp, created only for styles 2 and 5 and used only in those branches.
     */
    private RequestOptions options;
    /**
     * Supplies siteLogo when no head icon has been set.
     */
    private AppConfig.Config appConfig;
    private boolean showTitle = true;
    /**
     * Only the value 1 shows the circular head icon and plate name, and only in styles 2 and 5.
     */
    private int isShowHead;
    /**
     * When null or empty, styles 2 and 5 replace it with the config's siteLogo, and that value
     * stays in this field for later items.
     */
    private String icon;
    private String plateName;
    /**
     * Style 2 writes text to title and shows a scaled rounded image, 5 writes to other_title with
     * a rounded image, and any other value writes to other_title with a plain image and no head.
     */
    private int mStyle;

    private boolean mEnableAdTag;

    public BannerLiveAdapter(Context context, int style) {
        mStyle = style;
        if (mStyle == 2 || mStyle == 5) {
            options = new RequestOptions()
                .transform(new RoundTransformation(CommonUtils.dip2px(context, 8)));
        }
        appConfig = AppConfiger.getInstance().getConfig(context);
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setIsShowHead(int isShowHead) {
        this.isShowHead = isShowHead;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPlateName(String plateName) {
        this.plateName = plateName;
    }

    public void enableAdTag(boolean enable){
        this.mEnableAdTag = enable;
    }

    /**
     * Returns false only when the current list is non-empty, has the new list's size and contains
     * all its items by equals; order is ignored, and an empty current list always gives true.
     */
    public boolean needUpdate(List<Information> informations) {
        List<Information> list = getItems();
        if (list.size() > 0 && list.size() == informations.size()
                && list.containsAll(informations)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public View getItemView(ViewGroup parent, Information item, int position) {
        // Reported on every page build, including rebuilds of the same item.
        Track.showItem(item.informationId);

        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.tm_qing_news_banner_live_item, parent, false);
        ImageView imageView = view.findViewById(R.id.banner_image);
        TextView title = view.findViewById(R.id.banner_title_text);
        TextView ad_tag = view.findViewById(R.id.ad_tag);
        ImageView type_logo = view.findViewById(R.id.type_logo);
        TextView type_name = view.findViewById(R.id.type_name);
        TextView tv_cls = view.findViewById(R.id.tv_cls);
        TextView tv_comment = view.findViewById(R.id.tv_comment);
        TextView tv_times = view.findViewById(R.id.tv_times);
        TextView tv_scan = view.findViewById(R.id.tv_scan);
        LinearLayout linear_bottom = view.findViewById(R.id.linear_bottom);
        TextView other_title = view.findViewById(R.id.other_title);

        CommonUtils.setTextSpance(title);
        CommonUtils.setTextSpance(other_title);
        String imgUrl = null;

        // Ad clicks open the first advert, or do nothing when there is none; other items use
        // generic navigation.
        view.setOnClickListener(v -> {
            if (item.isAdv == 1) {
                if (item.advertisResps != null && !item.advertisResps.isEmpty()) {
                    AdvertisResp advertisResp = item.advertisResps.get(0);
                    NavigateUtils.navigate2Ad(view.getContext(), advertisResp);
                }
            } else {
                NavigateUtils.navigate(view.getContext(), item);
            }
        });

        if (item.isAdv == 1) {
            // 广告
            if (item.advertisResps != null && !item.advertisResps.isEmpty()) {
                imgUrl = item.advertisResps.get(0).getResource_url();
                if (showTitle) {
                    // Style 2 writes to title and every other style to other_title; the live and
                    // article branches below keep the same split.
                    if (mStyle == 2){
                        title.setText(getAdTitle(title.getContext(),item.advertisResps.get(0).getName(),item.advertisResps.get(0).getTag()));
                    }else{
                        other_title.setText(getAdTitle(title.getContext(),item.advertisResps.get(0).getName(),item.advertisResps.get(0).getTag()));
                    }
                    // When a title is shown, the bottom stat row is hidden for ads; with showTitle
                    // false, both titles are hidden and the row keeps its layout visibility.
                    linear_bottom.setVisibility(View.GONE);
                } else {
                    title.setVisibility(View.GONE);
                    other_title.setVisibility(View.GONE);
                }
            }
        } else {
            // 直播
            if ("fslive".equals(item.moduleName)) {

                // Each stat view keeps its layout visibility unless its value is missing, and then
                // it is hidden; an empty category falls back to the app name.
                if (item.moduleInfo != null) {
                    if (!TextUtils.isEmpty(item.moduleInfo.categoryName)) {
                        tv_cls.setText(item.moduleInfo.categoryName);
                    } else {
                        tv_cls.setText(AppInfoUtils.getAppName(view.getContext()));
                    }
                    if (item.moduleInfo.commentCount > 0) {
                        tv_comment.setText(UIUtils.getScanNumber(item.moduleInfo.commentCount, "comment"));
                    } else {
                        tv_comment.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(item.moduleInfo.startTime)) {
                        tv_times.setText(UIUtils.getLiveStartTime(item.moduleInfo.startTime));
                    } else {
                        tv_times.setVisibility(View.GONE);
                    }

                    // tv_scan is not filled here, so it counts as shown only if the layout shows
                    // it; the row is hidden once none of the three stat views is visible.
                    if (tv_comment.getVisibility() != View.VISIBLE && tv_times.getVisibility() != View.VISIBLE && tv_scan.getVisibility() != View.VISIBLE) {
                        linear_bottom.setVisibility(View.GONE);
                    }

                } else {
                    linear_bottom.setVisibility(View.GONE);
                    tv_cls.setText(AppInfoUtils.getAppName(view.getContext()));
                }
                // The status label is written regardless of showTitle; in styles 2 and 5 the style
                // block below hides both title views when showTitle is false.
                if (item.moduleInfo != null) {
                    if (mStyle == 2) {
                        setLive(item.moduleInfo.status, title, item.informationTitle);
                    } else {
                        setLive(item.moduleInfo.status, other_title, item.informationTitle);
                    }
                } else {
                    if (mStyle == 2) {
                        title.setText(item.informationTitle);
                    } else {
                        other_title.setText(item.informationTitle);
                    }
                }
            } else {
                linear_bottom.setVisibility(View.GONE);
                if (showTitle) {
                    String text = item.informationTitle;
                    if (mStyle == 2) {
                        title.setText(text);
                    } else {
                        other_title.setText(text);
                    }
                } else {
                    title.setVisibility(View.GONE);
                    other_title.setVisibility(View.GONE);
                }
            }

            // Only the first of several comma-separated URLs is loaded, so "a.jpg,b.jpg" loads
            // "a.jpg".
            if (!TextUtils.isEmpty(item.informationImg) && item.informationImg.contains(",")) {
                imgUrl = item.informationImg.split(",")[0];
            } else {
                imgUrl = item.informationImg;
            }
        }


        // Runs after the text logic and decides final visibility of the title views and head.
        if (mStyle == 2) {
            if (!showTitle) {
                type_logo.setVisibility(View.GONE);
                type_name.setVisibility(View.GONE);
                title.setVisibility(View.GONE);
                other_title.setVisibility(View.GONE);
            } else {

                title.setVisibility(View.VISIBLE);
                other_title.setVisibility(View.GONE);
                if (TextUtils.isEmpty(icon)) {
                    icon = appConfig.siteLogo;
                }
                if (isShowHead == 1) {
                    Glide.with(view.getContext()).load(icon).apply(new RequestOptions().transform(new CropCircleTransformation())).into(type_logo);
                    type_name.setText(plateName);

                    type_logo.setVisibility(View.VISIBLE);
                    type_name.setVisibility(View.VISIBLE);
                } else {
                    type_logo.setVisibility(View.GONE);
                    type_name.setVisibility(View.GONE);
                }
            }
            Glide.with(imageView)
                    .load(imgUrl)
                    .apply(options)
                    .into(imageView);
            // Shrinks the page to 90% of its height around the rounded image.
            view.setScaleY(0.9f);
        } else if (mStyle == 5) {
            if (!showTitle) {
                title.setVisibility(View.GONE);
                other_title.setVisibility(View.GONE);
                type_logo.setVisibility(View.GONE);
                type_name.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.GONE);
                other_title.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(icon)) {
                icon = appConfig.siteLogo;
            }
            // In style 5 the head follows isShowHead alone, so with showTitle false and isShowHead
            // 1, the icon and name hidden just above are shown again.
            if (isShowHead == 1) {
                Glide.with(view.getContext()).load(icon).apply(new RequestOptions().transform(new CropCircleTransformation())).into(type_logo);
                type_name.setText(plateName);
                type_logo.setVisibility(View.VISIBLE);
                type_name.setVisibility(View.VISIBLE);
            } else {
                type_logo.setVisibility(View.GONE);
                type_name.setVisibility(View.GONE);
            }
            Glide.with(imageView)
                    .load(imgUrl)
                    .apply(options)
                    .into(imageView);
        } else {
            type_logo.setVisibility(View.GONE);
            type_name.setVisibility(View.GONE);
            // Alpha 136 of 255, about 53% opaque black behind title.
            title.setBackgroundColor(Color.argb(136, 0, 0, 0));

            Glide.with(imageView)
                    .load(imgUrl)
                    .into(imageView);
        }

        // Reads advertisResps.get(0) for any ad item with a non-empty ad list. The tag shows only
        // when enabled and non-empty.
        if (item.isAdv==1&&mEnableAdTag&&item.advertisResps != null && !item.advertisResps.isEmpty()&&!TextUtils.isEmpty(item.advertisResps.get(0).getTag())){
            ad_tag.setText(item.advertisResps.get(0).getTag());
            ad_tag.setVisibility(View.VISIBLE);
        }else {
            ad_tag.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Prefixes the title with a label chosen by status and draws a TopSpan with white text over
     * the label only. Status 1 uses the live_state_after string on red, 2 uses a middle dot plus
     * live_state_now on the theme color, and any other value uses live_state_before on helpColor.
     * For a 3-character label and title "Match", the span covers indices 0 to 3 of the combined
     * text.
     */
    private void setLive(int status, TextView textView, String title) {
        if (status == 1) {
            String state = textView.getResources().getString(R.string.tm_qing_news_live_state_after);
            String newState = state + title;
            SpannableString spannableString = new SpannableString(newState);

            int color = Color.parseColor("#F65656");
            TopSpan topSpan = new TopSpan(textView.getContext(), color, Color.WHITE);
            spannableString.setSpan(topSpan, 0, state.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } else if (status == 2) {
            String state = "·" + textView.getResources().getString(R.string.tm_qing_news_live_state_now);
            String newState = state + title;
            SpannableString spannableString = new SpannableString(newState);

            int color = ServerConfig.getThemeColor(textView.getContext());
            TopSpan topSpan = new TopSpan(textView.getContext(), color, Color.WHITE);
            spannableString.setSpan(topSpan, 0, state.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } else {
            String state = textView.getResources().getString(R.string.tm_qing_news_live_state_before);
            String newState = state + title;
            SpannableString spannableString = new SpannableString(newState);

            int color = 0;
            Context context = textView.getContext();
            // Any exception here, such as a missing config or a helpColor that Color.parseColor
            // rejects, falls back to the theme color.
            try {
                color = Color.parseColor(AppConfiger.getInstance().getConfig(context).helpColor);
            } catch (Exception e) {
                color = ServerConfig.getThemeColor(textView.getContext());
            }
            TopSpan topSpan = new TopSpan(textView.getContext(), color, Color.WHITE);
            spannableString.setSpan(topSpan, 0, state.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        }

    }

    /**
     * The tag comes first, and only its characters get the rounded dark background with white
     * text; a null or empty tag returns the name alone.
     */
    public SpannableString getAdTitle(Context context, String advertis, String tag){
        if (!TextUtils.isEmpty(tag)){
            String realTitle = tag + advertis;
            SpannableString st = new SpannableString(realTitle);
            RoundBackgroundColorSpan styleSpan = new RoundBackgroundColorSpan(context, Color.parseColor("#cc000000"),Color.parseColor("#ffffff"));
            st.setSpan(styleSpan,0,tag.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return st;
        }else{
            SpannableString st = new SpannableString(advertis);
            return st;
        }
    }
}
