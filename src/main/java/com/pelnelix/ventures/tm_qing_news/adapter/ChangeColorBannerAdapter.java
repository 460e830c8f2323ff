/*
 * Builds one banner page view per Information item on each getItemView call. For each page it
 * records an impression, wires the click to ad or content navigation, chooses the image and title,
 * and styles the page by mStyle. Style 2 gives rounded corners and a vertically shrunk page, style
 * 4 shows the image only, style 3 uses a gradient title bar, and the rest use a translucent black
 * bar. Items of module "fslive" also get a live-state badge and a CountDownTimer that runs only
 * while the countdown view is attached. Callers can use needUpdate to skip reloading a banner
 * whose item set has not changed.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.RoundTransformation;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.LiveModuleInfo;
import com.pelnelix.ventures.tm_qing_news.widget.RoundBackgroundColorSpan;

import java.util.List;

public class ChangeColorBannerAdapter extends ChangeColorAdapter<Information> {

    /**
     * Styles 2, 3 and 4 have their own branches in getItemView; every other value gets the default
     * translucent title bar.
     */
    private int mStyle;
    private boolean mEnableAdTag;
    /**
     * Defaults to true; only the three-argument constructor changes it.
     */
    private boolean showTitle = true;

    /**
     * Built only for style 2 and applied only in the style 2 branch, so it stays null for the
     * other styles.
     */
    private RequestOptions options;
    /**
     * Set only by the two-argument constructor; when it is null, setLive colours other states with
     * the theme colour.
     */
    private AppConfig.Config config;

    public ChangeColorBannerAdapter(Context context, int style) {
        mStyle = style;
        if (mStyle == 2) {
            // Corner radius of 5 dp, converted to pixels for the current screen density.
            options = new RequestOptions().transform(new RoundTransformation(CommonUtils.dip2px(context, 5)));
        }
        config = AppConfiger.getInstance().getConfig(context);
    }

    public ChangeColorBannerAdapter(Context context, int style,boolean showTitle) {
        mStyle = style;
        if (mStyle == 2) {
            options = new RequestOptions().transform(new RoundTransformation(CommonUtils.dip2px(context, 5)));
        }
        this.showTitle = showTitle;
    }


    /**
     * When enabled, ad items with a non-empty tag show that tag in the separate ad_tag view.
     */
    public void enableAdTag(boolean enable) {
        mEnableAdTag = enable;
    }

    /**
     * Returns true when nothing is loaded yet, when the sizes differ, or when some new item is
     * missing from the current list (matched by equals). Order is ignored, so [A,B] against [B,A]
     * gives false. Duplicates can hide a change: current [A,B] against new [A,A] also gives false.
     * A null infoList throws when items is non-empty.
     */
    public boolean needUpdate(List<Information> infoList) {
        List<Information> items = getItems();
        if (items.size() <= 0) {
            return true;
        }
        if (items.size() != infoList.size() || !items.containsAll(infoList)) {
            return true;

        }
        return false;
    }

    @Override
    public View getItemView(@NonNull ViewGroup parent, Information item, int position) {
        // An impression is recorded on every call, so building the same item's page more than once
        // records it more than once.
        Track.showItem(item.informationId);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tm_qing_news_banner_item, parent, false);
        ImageView bannerImage = view.findViewById(R.id.banner_image);
        TextView bannerTitleText = view.findViewById(R.id.banner_title_text);
        TextView adTag = view.findViewById(R.id.ad_tag);
        TextView liveState = view.findViewById(R.id.live_state);
        TextView liveDownTime = view.findViewById(R.id.live_down_time);
        CommonUtils.setTextSpance(bannerTitleText);
        // An ad item navigates using its first ad entry and does nothing when the entry list is
        // empty or null; every other item navigates by the item itself.
        view.setOnClickListener(v -> {
            if (item.isAdv == 1) {
                if (item.advertisResps != null && !item.advertisResps.isEmpty()) {
                    NavigateUtils.navigate2Ad(view.getContext(), item.advertisResps.get(0));
                }
            } else {
                NavigateUtils.navigate(view.getContext(), item);
            }
        });


        // Stays null for an ad item without entries; that item also keeps whatever title the
        // layout holds.
        String path = null;
        if (item.isAdv == 1) {
            if (item.advertisResps != null && !item.advertisResps.isEmpty()) {
                path = item.advertisResps.get(0).getResource_url();
                if (showTitle) {
                    bannerTitleText.setText(getAdTitle(bannerTitleText.getContext(), item.advertisResps.get(0).getName(), item.advertisResps.get(0).getTag()));
                    bannerTitleText.setVisibility(View.VISIBLE);
                } else {
                    bannerTitleText.setVisibility(View.GONE);
                }
            }
        } else {
            String moduleName = item.moduleName;
            // Only the "fslive" module shows the badge; every other item hides both live views,
            // because a freshly inflated layout may show them.
            if ("fslive".equals(moduleName)) {
                setLive(item, liveState, liveDownTime);
            }else {
                liveState.setVisibility(View.GONE);
                liveDownTime.setVisibility(View.GONE);
            }
            if (showTitle) {
                NavigateUtils.Type type = NavigateUtils.getNavigateType(item);
                if (type == null) {
                    bannerTitleText.setText(item.informationTitle);
                } else {
                    // Prefixes the navigation type name in brackets; a type named "X" with title
                    // "News" shows "[X]News".
                    bannerTitleText.setText("[" + type.name + "]" + item.informationTitle);
                }
                bannerTitleText.setVisibility(View.VISIBLE);
            }else {
                bannerTitleText.setVisibility(View.GONE);
            }
            // informationImg may hold a comma-separated list, and only the first entry is shown:
            // "a.jpg,b.jpg" loads "a.jpg".
            if (!TextUtils.isEmpty(item.informationImg) && item.informationImg.contains(",")) {
                path = item.informationImg.split(",")[0];
            } else {
                path = item.informationImg;
            }
        }
        if (mStyle == 2) {
            bannerTitleText.setBackgroundResource(R.drawable.tm_qing_news_banner_title_bg);
            Glide.with(bannerImage).load(path).apply(options).into(bannerImage);

            // Shrinks the page to 90% of its height so neighbouring style-2 pages look set back.
            view.setScaleY(0.9f);
        } else if (mStyle == 4) {
            // Style 4 hides the title even when showTitle is true.
            bannerTitleText.setVisibility(View.GONE);
            Glide.with(bannerImage).load(path).into(bannerImage);
        }else {
            if(mStyle==3){
                bannerTitleText.setBackgroundResource(R.drawable.tm_qing_news_banner_title_angle_gradient_bg);
            }else {
                // Black with alpha 136 of 255, about 53% opaque.
                bannerTitleText.setBackgroundColor(Color.argb(136, 0,0,0));
            }
            Glide.with(bannerImage).load(path).into(bannerImage);
        }
        // All of these must hold for the tag to show: the item is an ad, tags are enabled, a first
        // entry exists, and that entry has a non-empty tag.
        if (item.isAdv == 1 && mEnableAdTag && item.advertisResps != null && !item.advertisResps.isEmpty()
                && !TextUtils.isEmpty(item.advertisResps.get(0).getTag())) {
            adTag.setText(item.advertisResps.get(0).getTag());
            adTag.setVisibility(View.VISIBLE);
        } else {
            adTag.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Uses the same colour rules as BaseViewHolder.setLiveState. The "after" state also gets a
     * countdown timer tied to the countdown view's attach state instead of a Handler. A null
     * moduleInfo hides both live views.
     */
    private void setLive(Information item, TextView liveState, TextView liveDownTime) {
        LiveModuleInfo moduleInfo = item.moduleInfo;
        if (moduleInfo != null){
            liveState.setVisibility(View.VISIBLE);
            String state = UIUtils.getLiveState(liveState.getContext(), moduleInfo.startTime, moduleInfo.endTime);
            liveState.setText(state);
            // mutate() keeps the colour change from reaching other views that share this
            // drawable's state.
            GradientDrawable gradientDrawable = (GradientDrawable) liveState.getBackground().mutate();
            Resources resources = liveState.getResources();
            boolean liveStateAfter = TextUtils.equals(resources.getString(R.string.tm_qing_news_live_state_after), state);
            boolean liveStateNow = TextUtils.equals(resources.getString(R.string.tm_qing_news_live_state_now), state);
            if (liveStateAfter){
                gradientDrawable.setColor(Color.parseColor("#F65656"));
                try {
                    // The timer lasts 24 hours (86,400,000 ms) and ticks once a second; it runs
                    // only while the countdown view is in the window, and keeps ticking even once
                    // the countdown hits zero.
                    CountDownTimer countDownTimer = new CountDownTimer(3600 * 1000 * 24, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // millisUntilFinished is ignored; each tick recomputes the text from
                            // moduleInfo.startTime.
                            String text = UIUtils.getRemainingTime(moduleInfo.startTime, liveDownTime.getContext());
                            if (text.contains("00:00:00")){
                                // Hides only the countdown at zero; the badge keeps its "after"
                                // text and red colour for this page.
                                liveDownTime.setVisibility(View.GONE);
                            }else {
                                liveDownTime.setText(text);
                                if (liveDownTime.getVisibility() != View.VISIBLE) {
                                    liveDownTime.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                        }
                    };
                    // The listener is added to a freshly inflated view on each getItemView call,
                    // so each page view has its own timer.
                    liveDownTime.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                            countDownTimer.start();
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                            countDownTimer.cancel();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if (liveStateNow){
                gradientDrawable.setColor(ServerConfig.getThemeColor(liveState.getContext()));
            }else {
                if (config != null && !TextUtils.isEmpty(config.helpColor)) {
                    gradientDrawable.setColor(Color.parseColor(config.helpColor));
                } else {
                    gradientDrawable.setColor(ServerConfig.getThemeColor(liveState.getContext()));
                }
            }
        }else {
            liveState.setVisibility(View.GONE);
            liveDownTime.setVisibility(View.GONE);
        }
    }

    /**
     * Prepends the tag to the text and draws a rounded background, #cc000000 fill with white text,
     * over characters 0 to 2. With tag "ab" and text "Title", the result is "abTitle" with "ab"
     * highlighted. A null or empty tag returns the text unchanged.
     */
    public SpannableString getAdTitle(Context context, String text, String tag) {
        if (!TextUtils.isEmpty(tag)) {
            SpannableString spannableString = new SpannableString(tag + text);
            spannableString.setSpan(new RoundBackgroundColorSpan(context, Color.parseColor("#cc000000"), Color.parseColor("#ffffff")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
        return new SpannableString(text);
    }


}
