/*
 * Rotates a list of ads as full-size child pages that cross-fade every five seconds. Each page
 * shows an image loaded through Glide and an optional tag label. setDatas rebuilds the pages only
 * when the incoming list differs from the one held, and a click on a page's image passes that ad
 * to the registered listener. onMeasure fixes the height to the measured width divided by ratio,
 * which is 4 by default, and updateRatioLayout changes that ratio and resizes the layout params.
 */
package com.pelbelio.news.mobile.live_xm.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.pojo.VideoAdResp;

import java.util.ArrayList;
import java.util.List;

public class AdViewFlipper extends ViewFlipper {

    /**
     * Starts empty. setDatas replaces it with the caller's list object itself, and the click
     * handlers read it at click time.
     */
    private List<VideoAdResp> mNotices = new ArrayList<>();
    private float ratio = 4f;

    private RequestOptions options;

    /**
     * Non-positive or unchanged ratios are ignored. Otherwise the width in the layout params is
     * kept and the height is set to width / ratio, so a width of 720 with ratio 3 gives a height
     * of 240.
     */
    public void updateRatioLayout(float ratio) {

        if (ratio == this.ratio || ratio <= 0) {
            return;
        }
        this.ratio = ratio;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = layoutParams.width;
        layoutParams.height = (int) (layoutParams.width / ratio);
        setLayoutParams(layoutParams);

    }

    public AdViewFlipper(Context context) {
        super(context);
        init(context);

    }

    public AdViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);


    }

    private void init(Context context) {
        setBackgroundResource(R.drawable.biz_live_xm_ad_flipper_default_bg);
        // The same background drawable serves as the view's background, the placeholder while an
        // image loads, and the image shown when a load fails.
        options = new RequestOptions()
                .placeholder(R.drawable.biz_live_xm_ad_flipper_default_bg)
                .error(R.drawable.biz_live_xm_ad_flipper_default_bg);
        // The interval is in milliseconds.
        setFlipInterval(5000);
        Animation animationFadeOut = AnimationUtils.loadAnimation(context,
                R.anim.higgess_news_base_notify_out);
        setInAnimation(AnimationUtils.loadAnimation(context, R.anim.higgess_news_base_notify_in));
        setOutAnimation(animationFadeOut);

    }


    /**
     * Returns true when nothing is held yet, when the sizes differ, or when the held list lacks
     * any incoming entry. The membership test relies on VideoAdResp's equals.
     */
    public boolean FlipperNeedUpdata(List<VideoAdResp> notices) {
        return this.mNotices.size() <= 0 || this.mNotices.size() != notices.size() || !this.mNotices.containsAll(notices);
    }


    public void setDatas(List<VideoAdResp> notices) {
        // The rebuild is skipped for a null or empty input, for the same list object, or for a
        // list of the same size whose entries are all already held. Because && binds tighter than
        // ||, the size and containsAll checks together form one case.
        if (null != mNotices && (null == notices || notices.isEmpty()
                || notices == mNotices || notices.size() == mNotices.size()
                && mNotices.containsAll(notices))) {
            return;

        }
        final Context context = getContext();

        // Old pages are removed before the held list is swapped, so child pages match mNotices
        // index for index.
        removeAllViews();

        mNotices = notices;
        if (null == mNotices) {
            return;
        }
        for (int i = 0; i < mNotices.size(); ++i) {
            final View view = LayoutInflater.from(context).inflate(R.layout.biz_live_xm_ad_layout, this, false);
            ImageView imageView = view.findViewById(R.id.image_ad);
            TextView textView = view.findViewById(R.id.tv_type);
            if (!TextUtils.isEmpty(mNotices.get(i).getTag()) ){
                textView.setText(mNotices.get(i).getTag());
                textView.setVisibility(VISIBLE);
            }else {
                textView.setVisibility(GONE);

            }

            Glide.with(context.getApplicationContext())
                    .load(notices.get(i).getResource_url())
                    .apply(options)
                    .into(imageView);
            // The index is captured so that the click looks up the ad in the held list when the
            // click happens.
            final int position = i;
            imageView.setOnClickListener(v -> {
                VideoAdResp ad = mNotices.get(position);
                if (null != onAdItemClickListener) {
                    onAdItemClickListener.itemListener(ad);
                }
            });


            addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The width comes from the parent's spec, and the height is then pinned to width / ratio.
        // For example, a width of 1080 with the default ratio 4 gives a height of 270, and the
        // children are measured with both sizes as EXACTLY.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(this.getMeasuredWidth(), MeasureSpec.EXACTLY);

        int height = (int) (getMeasuredWidth() / this.ratio);

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Stays null until set. Clicks are dropped while it is null.
     */
    private OnAdItemClickListener onAdItemClickListener;

    public void setOnAdItemClickListener(OnAdItemClickListener onAdItemClickListener) {
        this.onAdItemClickListener = onAdItemClickListener;
    }

    public interface OnAdItemClickListener {
        void itemListener(VideoAdResp itemListener);
    }
}
