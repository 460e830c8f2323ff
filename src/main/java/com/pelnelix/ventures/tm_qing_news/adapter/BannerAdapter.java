/*
 * Builds banner pages for a list of Information items, each either an ad or an article, and adds a
 * live-stream badge and countdown for items from the "fslive" module. getItemView inflates a fresh
 * page on each call. It picks the image URL and title text by item kind, then applies the look
 * chosen by the style number passed at construction, where style 2 uses the rounded RequestOptions
 * made in the constructor. setLive fills the live badge and, in one state, ties a countdown timer
 * to the view's attach and detach. needUpdate lets a caller skip resetting the banner when the
 * incoming list matches the current one.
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
import com.bumptech.glide.request.RequestOptions;
import com.bravanex.android.banner.Adapter;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.RoundTransformation;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.AdvertisResp;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.LiveModuleInfo;
import com.pelnelix.ventures.tm_qing_news.widget.RoundBackgroundColorSpan;

import java.util.List;

public class BannerAdapter extends Adapter<Information> {

    /**
     * Rounded-corner image options, created only for style 2 and applied only in the style 2
     * branch, so for other styles this stays null.
     */
    private RequestOptions options;

    /**
     * Read by the two-argument constructor only; after the three-argument one it stays null, and
     * an ended live badge then takes the theme color instead of helpColor.
     */
    private AppConfig.Config config;

    private boolean showTitle = true;

    /**
     * Style 2 gives a rounded, vertically shrunk page, 3 a gradient title background, 4 shows
     * other_title instead of title, and any other value a translucent black title bar.
     */
    private int mStyle;

    /**
     * Off until enableAdTag(true) is called.
     */
    private boolean mEnableAdTag;

    public BannerAdapter(Context context, int style) {
        mStyle = style;
        if (mStyle == 2) {
            // Corner radius of 5 dp, converted to pixels for this context.
            options = new RequestOptions()
                .transform(new RoundTransformation(CommonUtils.dip2px(context, 5)));
        }
        config = AppConfiger.getInstance().getConfig(context);
    }

    /**
     * Like the two-argument constructor but also sets showTitle, and it does not read the app
     * config.
     */
    public BannerAdapter(Context context, int style, boolean showTitle) {
        mStyle = style;
        if (mStyle == 2) {
            options = new RequestOptions()
                .transform(new RoundTransformation(CommonUtils.dip2px(context, 5)));
        }
        this.showTitle = showTitle;
    }

    public void enableAdTag(boolean enable){
        this.mEnableAdTag = enable;
    }

    /**
     * Returns false only when the current list is non-empty, has the same size as the new one and
     * contains every new item by the items' equals, so order is ignored. Current [A, B] and new
     * [B, A] give false, and an empty current list always gives true.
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
        // Reported each time a page is built, so rebuilding the same page reports it again.
        Track.showItem(item.informationId);
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.tm_qing_news_banner_item, parent, false);
        ImageView imageView = view.findViewById(R.id.banner_image);
        TextView title = view.findViewById(R.id.banner_title_text);
        TextView ad_tag = view.findViewById(R.id.ad_tag);
        TextView tv_state = view.findViewById(R.id.live_state);
        TextView tv_time = view.findViewById(R.id.live_down_time);
        TextView other_title = view.findViewById(R.id.other_title);

        CommonUtils.setTextSpance(title);
        CommonUtils.setTextSpance(other_title);
        String imgUrl = null;

        // An ad opens its first advert, and an ad whose advert list is null or empty ignores the
        // click; any other item goes to the generic navigation.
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

        // For an ad with a null or empty advert list, imgUrl stays null and neither title text is
        // set.
        if (item.isAdv == 1) {
            // 广告
            if (item.advertisResps != null && !item.advertisResps.isEmpty()) {
                imgUrl = item.advertisResps.get(0).getResource_url();
                if (showTitle){
                    // Both title views get the same spanned text, so whichever one the style block
                    // shows has it; other_title's visibility is left to that block.
                    title.setText(getAdTitle(title.getContext(),item.advertisResps.get(0).getName(),item.advertisResps.get(0).getTag()));
                    other_title.setText(getAdTitle(title.getContext(),item.advertisResps.get(0).getName(),item.advertisResps.get(0).getTag()));
                    title.setVisibility(View.VISIBLE);
                }else{
                    title.setVisibility(View.GONE);

                }
            }
        } else {
            //fslive推荐位
            if ("fslive".equals(item.moduleName)) {
                setLive(item, tv_state, tv_time);
            } else {
                tv_state.setVisibility(View.GONE);
                tv_time.setVisibility(View.GONE);
            }

            // 文章
            if (showTitle) {
                NavigateUtils.Type type = NavigateUtils.getNavigateType(item);
                // A navigate type prefixes the title in brackets unless the item has top == 1; a
                // type named "Video" with title "News" gives "[Video]News".
                if (type != null && item.top != 1) {
                    title.setText("[" + type.name + "]" + item.informationTitle);
                    other_title.setText("[" + type.name + "]" + item.informationTitle);
                } else {
                    title.setText(item.informationTitle);
                    other_title.setText(item.informationTitle);
                }
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }

            // Only the first of several comma-separated URLs is shown, so "a.jpg,b.jpg" loads
            // "a.jpg"; a null or empty value is passed to Glide as it is.
            if (!TextUtils.isEmpty(item.informationImg) && item.informationImg.contains(",")) {
                imgUrl = item.informationImg.split(",")[0];
            } else {
                imgUrl = item.informationImg;
            }
        }


        // Runs after the title logic and can override it: style 4 sets title INVISIBLE and
        // other_title VISIBLE even when showTitle is false.
        if (mStyle == 2) {
            title.setBackgroundResource(R.drawable.tm_qing_news_banner_title_bg);
            Glide.with(imageView)
                .load(imgUrl)
                .apply(options)
                .into(imageView);
            // Shrinks the page to 90% of its height around the rounded image.
            view.setScaleY(0.9f);
        }else if (mStyle == 4) {
            title.setVisibility(View.INVISIBLE);
            other_title.setVisibility(View.VISIBLE);
            Glide.with(imageView)
                    .load(imgUrl)
                    .into(imageView);

        } else {
            if (mStyle == 3) {
                title.setBackgroundResource(R.drawable.tm_qing_news_banner_title_angle_gradient_bg);
            } else {
                // Alpha 136 of 255, about 53% opaque black behind the title text.
                title.setBackgroundColor(Color.argb(136, 0, 0, 0));
            }

            Glide.with(imageView)
                    .load(imgUrl)
                    .into(imageView);
        }

        // This reads advertisResps.get(0) only when isAdv == 1 and the list is non-empty. The tag
        // shows only when enableAdTag(true) was called and the tag is non-empty.
        if (item.isAdv==1&&mEnableAdTag&&item.advertisResps != null&&!item.advertisResps.isEmpty()
                &&!TextUtils.isEmpty(item.advertisResps.get(0).getTag())){
            ad_tag.setText(item.advertisResps.get(0).getTag());
            ad_tag.setVisibility(View.VISIBLE);
        }else {
            ad_tag.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * With no module info, both live views are hidden. Otherwise the text from
     * UIUtils.getLiveState is compared with two string resources to pick the badge color, and any
     * other text takes the last branch.
     */
    private void setLive(Information item, TextView tv_state, TextView tv_time) {
        final LiveModuleInfo liveModuleInfo = item.moduleInfo;
        if (liveModuleInfo != null) {
            tv_state.setVisibility(View.VISIBLE);
            String state = UIUtils.getLiveState(tv_state.getContext(), liveModuleInfo.startTime, liveModuleInfo.endTime);
            tv_state.setText(state);
            // mutate gives this view its own copy of the background, so recoloring it does not
            // change other views that share the same drawable.
            GradientDrawable gradientDrawable = (GradientDrawable) tv_state.getBackground().mutate();
            if (TextUtils.equals(tv_state.getResources().getString(R.string.tm_qing_news_live_state_after), state)) {
                //直播预告
                gradientDrawable.setColor(Color.parseColor("#F65656"));

                try {
                    // The timer ticks every second for 24 hours and recomputes the remaining time
                    // from startTime on each tick, not from millisUntilFinished. A new timer
                    // is made each time the view is built and runs only while it is attached.
                    CountDownTimer countDownTimer = new CountDownTimer(1000L * 60 * 60 * 24, 1000L) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            String time = UIUtils.getRemainingTime(liveModuleInfo.startTime, tv_time.getContext());
                            if (time.contains("00:00:00")) {
                                tv_time.setVisibility(View.GONE);
                            } else {
                                tv_time.setText(time);
                                if (tv_time.getVisibility() != View.VISIBLE) {
                                    tv_time.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                        }
                    };
                    // The timer starts only when tv_time is attached and is cancelled on detach,
                    // so a detached view stops ticking; a later attach starts the full 24-hour
                    // span again.
                    tv_time.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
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
                    // If setting up the countdown throws, the error is printed and the badge keeps
                    // its color without a countdown.
                    e.printStackTrace();
                }

            } else if (TextUtils.equals(tv_state.getResources().getString(R.string.tm_qing_news_live_state_now), state)) {
                //直播中
                gradientDrawable.setColor(ServerConfig.getThemeColor(tv_state.getContext()));
            } else {
                //直播已结束
                if (config != null && !TextUtils.isEmpty(config.helpColor)) {
                    // helpColor must be a string Color.parseColor accepts, such as "#RRGGBB".
                    gradientDrawable.setColor(Color.parseColor(config.helpColor));
                } else {
                    gradientDrawable.setColor(ServerConfig.getThemeColor(tv_state.getContext()));
                }
            }
        } else {
            tv_state.setVisibility(View.GONE);
            tv_time.setVisibility(View.GONE);
        }

    }

    /**
     * Returns tag + advertis, with a rounded dark-background, white-text span over the tag
     * characters only; tag "AD" and name "Sale" give "ADSale" with the span on indices 0 to 2. A
     * null or empty tag returns the name alone.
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
