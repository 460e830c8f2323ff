/*
 * Builds each page of a banner from an Information item, taking either an advertisement path or a
 * regular content path. Ads take their image, title and click target from the first entry of
 * advertisResps. Regular items take the first image of a comma-separated list and a title prefixed
 * with their navigation type name, and items from the fslive module also get a live-state badge
 * with an optional countdown. Two caller-set flags decide whether titles and ad tags appear, and
 * the app config fetched at construction supplies one of the badge colors.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.content.Context;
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

import com.bumptech.glide.Glide;
import com.bravanex.android.banner.Adapter;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.AdvertisResp;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.LiveModuleInfo;
import com.pelnelix.ventures.tm_qing_news.widget.RoundBackgroundColorSpan;

import java.util.List;

/**
 * 有大数字的banner
 */
public class NumBannerAdapter extends Adapter<Information> {

    private boolean showTitle = true;
    private boolean mEnableAdTag;

    private AppConfig.Config config;

    public NumBannerAdapter(Context context) {
        config = AppConfiger.getInstance().getConfig(context);
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setmEnableAdTag(boolean mEnableAdTag) {
        this.mEnableAdTag = mEnableAdTag;
    }

    /**
     * Returns true when the banner is empty, when the sizes differ, or when some new item is
     * missing from the current ones. Order is not compared, so current [A, B] against new [B, A]
     * gives false. The check runs one way only, so current [A, B] against new [A, A] also gives
     * false.
     */
    public boolean needUpdate(List<Information> informationList) {
        List<Information> items = getItems();
        if (items.size() <= 0 || items.size() != informationList.size()) {
            return true;
        }
        return !items.containsAll(informationList);
    }

    @Override
    public View getItemView(ViewGroup parent, Information information, int position) {
        // Reports the item as shown each time its page view is built here.
        Track.showItem(information.informationId);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.tm_qing_news_num_banner_item_layout, parent, false);

        ImageView image = itemView.findViewById(R.id.banner_image);
        TextView title = itemView.findViewById(R.id.banner_title_text);
        TextView adTag = itemView.findViewById(R.id.ad_tag);
        TextView liveState = itemView.findViewById(R.id.live_state);
        TextView liveDownTime = itemView.findViewById(R.id.live_down_time);
        CommonUtils.setTextSpance(title);
        // An ad with no advertisResps entries does nothing when tapped.
        itemView.setOnClickListener(v -> {
            if (information.isAdv == 1) {
                if (information.advertisResps != null && !information.advertisResps.isEmpty()) {
                    AdvertisResp adv = information.advertisResps.get(0);
                    NavigateUtils.navigate2Ad(itemView.getContext(), adv);
                }
            } else {
                NavigateUtils.navigate(itemView.getContext(), information);
            }
        });
        String imageUrl = null;
        // For an ad without advertisResps entries, imageUrl stays null and the title's visibility
        // is left as the layout sets it.
        if (information.isAdv == 1) {
            if (information.advertisResps != null && !information.advertisResps.isEmpty()) {
                imageUrl = information.advertisResps.get(0).getResource_url();
                if (showTitle) {
                    title.setText(getAdTitle(title.getContext(), information.advertisResps.get(0).getName(), information.advertisResps.get(0).getTag()));
                    title.setVisibility(View.VISIBLE);
                } else {
                    title.setVisibility(View.GONE);
                }
            }
        } else {
            // The live badge and countdown apply only to regular items from the fslive module; ad
            // pages leave those views as inflated.
            if ("fslive".equals(information.moduleName)) {
                setLive(information, liveState, liveDownTime);
            } else {
                liveState.setVisibility(View.GONE);
                liveDownTime.setVisibility(View.GONE);
            }
            if (showTitle) {
                NavigateUtils.Type type = NavigateUtils.getNavigateType(information);
                // Pinned items (top == 1) and items with no navigation type show the bare title;
                // any other item gets the type name in brackets, so a type named Video gives
                // "[Video]" before the title.
                if (type == null || information.top == 1) {
                    title.setText(information.informationTitle);
                } else {
                    title.setText("[" + type.name + "]" + information.informationTitle);
                }
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }
            // Only the first of several comma-separated images is shown: "a.jpg,b.jpg" loads
            // "a.jpg".
            if (!TextUtils.isEmpty(information.informationImg) && information.informationImg.contains(",")) {
                imageUrl = information.informationImg.split(",")[0];
            } else {
                imageUrl = information.informationImg;
            }
        }
        Glide.with(image).load(imageUrl).into(image);

        // The tag badge needs all four conditions: an ad item, tags enabled through
        // setmEnableAdTag, a first ad entry, and a non-empty tag on that entry.
        if (information.isAdv == 1 && mEnableAdTag
                && information.advertisResps != null && !information.advertisResps.isEmpty()
                && !TextUtils.isEmpty(information.advertisResps.get(0).getTag())) {
            adTag.setText(information.advertisResps.get(0).getTag());
            adTag.setVisibility(View.VISIBLE);
        } else {
            adTag.setVisibility(View.GONE);
        }

        return itemView;
    }

    /**
     * The state text from UIUtils decides both the badge color and whether a countdown runs, by
     * comparing it with the live_state_after and live_state_now string resources.
     */
    private void setLive(Information information, TextView liveState, TextView liveDownTime) {
        LiveModuleInfo liveModuleInfo = information.moduleInfo;
        if (liveModuleInfo != null) {
            liveState.setVisibility(View.VISIBLE);
            String state = UIUtils.getLiveState(liveState.getContext(), liveModuleInfo.startTime, liveModuleInfo.endTime);
            liveState.setText(state);
            // mutate gives this badge its own drawable state, so recoloring it does not change
            // other views that share the same background.
            GradientDrawable gradientDrawable = (GradientDrawable) liveState.getBackground().mutate();
            if (TextUtils.equals(liveState.getResources().getString(R.string.tm_qing_news_live_state_after), state)) {
                gradientDrawable.setColor(Color.parseColor("#F65656"));
            } else if (TextUtils.equals(liveState.getResources().getString(R.string.tm_qing_news_live_state_now), state)) {
                gradientDrawable.setColor(ServerConfig.getThemeColor(liveState.getContext()));
            } else {
                // For any state other than those two, the config's helpColor is used when it is
                // set, and the theme color otherwise.
                if (config != null && !TextUtils.isEmpty(config.helpColor)) {
                    gradientDrawable.setColor(Color.parseColor(config.helpColor));
                } else {
                    gradientDrawable.setColor(ServerConfig.getThemeColor(liveState.getContext()));
                }
            }

            if (TextUtils.equals(liveState.getResources().getString(R.string.tm_qing_news_live_state_after), state)) {
                try {
                    // Ticks once a second for at most a day. Each tick recomputes the remaining
                    // time from startTime rather than from the tick value, and hides the countdown
                    // once the text contains 00:00:00.
                    CountDownTimer timer = new CountDownTimer(24 * 60 * 60 * 1000, 1000) {
                        @Override
                        public void onTick(long l) {
                            String time = UIUtils.getRemainingTime(liveModuleInfo.startTime, liveDownTime.getContext());
                            if (time.contains("00:00:00")) {
                                liveDownTime.setVisibility(View.GONE);
                                return;
                            }
                            liveDownTime.setText(time);
                            if (liveDownTime.getVisibility() != View.VISIBLE) {
                                liveDownTime.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    };
                    // The timer runs only while the countdown view is attached, so pages off the
                    // screen stop ticking; each attach restarts it from the full duration.
                    liveDownTime.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                            timer.start();
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                            timer.cancel();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            liveState.setVisibility(View.GONE);
            liveDownTime.setVisibility(View.GONE);
        }
    }

    /**
     * With a non-empty tag the text is the tag followed by the name, and the rounded background
     * span covers characters 0 to 2 whatever the tag's length: tag "Ad" and name "Sale" give
     * "AdSale" with "Ad" highlighted. An empty tag yields the plain name.
     */
    public SpannableString getAdTitle(Context context, String name, String tag) {
        if (!TextUtils.isEmpty(tag)) {
            String value = tag + name;
            SpannableString ss = new SpannableString(value);
            ss.setSpan(new RoundBackgroundColorSpan(context, Color.parseColor("#cc000000"), Color.parseColor("#ffffff")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ss;
        }
        return new SpannableString(name);
    }
}
