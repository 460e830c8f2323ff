/*
 * Shows a rotating strip of ad pages, one per AdvertisResp, each inflated with an image and an
 * optional tag label. setDatas rebuilds the pages only when the incoming list differs from the one
 * held, and a tap on a page's image passes that page's item to the listener. onMeasure fixes the
 * height at width divided by ratio, and updateRatioLayout can change that ratio. Both constructors
 * first run init.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.pojo.AdvertisResp;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告自动轮播控件
 *
 */

public class AdViewFlipper extends ViewFlipper {


    public interface OnAdItemClickListener {
        void itemListener(AdvertisResp response);
    }

    /**
     * One set of options serves all pages, so the default background shows while an image loads
     * and when it fails.
     */
    private RequestOptions options;

    /**
     * 广告集合
     */
    private List<AdvertisResp> mNotices = new ArrayList<>();

    /**
     * item点击监听器
     */
    private OnAdItemClickListener onAdItemClickListener;

    /**
     * 默认4倍宽高比例
     */
    private float ratio = 4.0f;

    /**
     * notify_in is set as the entering animation and notify_out as the leaving one. The 5000 ms
     * interval applies only while automatic flipping runs.
     */
    private void init(Context context) {
        setBackgroundResource(R.drawable.tm_qing_news_ad_flipper_default_bg);
        options = new RequestOptions().placeholder(R.drawable.tm_qing_news_ad_flipper_default_bg).error(R.drawable.tm_qing_news_ad_flipper_default_bg);
        setFlipInterval(5000);
        Animation in = AnimationUtils.loadAnimation(context, R.anim.tm_qing_news_notify_out);
        Animation out = AnimationUtils.loadAnimation(context, R.anim.tm_qing_news_notify_in);
        setInAnimation(out);
        setOutAnimation(in);
    }


    /**
     * Returns true when nothing is held, when the sizes differ, or when any incoming item is
     * missing by equals. Order is ignored, so [A,B] against [B,A] gives false.
     */
    public boolean FlipperNeedUpdata(List<AdvertisResp> detailsInfoList) {

        if (mNotices.size() <= 0 || mNotices.size() != detailsInfoList.size()
                || !mNotices.containsAll(detailsInfoList)) {
            return true;
        }

        return false;
    }

    /**
     * 设置数据源
     *
     * @param data 数据源
     */
    public void setDatas(List<AdvertisResp> data) {
        // Null or empty data, the same list object, or an equal-sized list whose items are all
        // held leave the pages as they are. With [A,B] held, [B,A] is skipped and [A,C] rebuilds.
        if (mNotices == null || (data != null && !data.isEmpty() && data != mNotices && (data.size() != mNotices.size() || !mNotices.containsAll(data)))) {
            removeAllViews();
            // The caller's list is kept by reference, and the handlers below read it again at tap
            // time.
            mNotices = data;
            for (int i = 0; i < mNotices.size(); i++) {
                // Without a parent the layout's root params are dropped, so the MATCH_PARENT
                // params passed to addView size each page.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.tm_qing_news_ad_layout,null);
                ImageView imageView = (ImageView) view.findViewById(R.id.image_ad);
                TextView textView = (TextView) view.findViewById(R.id.ad_tag);

                Glide.with(getContext().getApplicationContext())
                        .load(mNotices.get(i).getResource_url())
                        .apply(options)
                        .into(imageView);

                // An empty tag hides the label with GONE, so it takes no space.
                if (!TextUtils.isEmpty(mNotices.get(i).getTag())) {
                    textView.setText(mNotices.get(i).getTag());
                    textView.setVisibility(VISIBLE);
                } else {
                    textView.setVisibility(GONE);
                }


                int finalI = i;
                imageView.setOnClickListener(v -> {
                    AdvertisResp information = mNotices.get(finalI);
                    if (onAdItemClickListener != null) {
                        onAdItemClickListener.itemListener(information);
                    }
                });
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
            }
        }
    }

    public AdViewFlipper(Context context) {
        super(context);
        init(context);
    }

    public AdViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        // 按测量宽度设置轮播的高度，满足宽高比例
        int childWidthSize = getMeasuredWidth();

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // Height is width divided by ratio, truncated. 1080 px at the default 4 gives 270 px, and
        // the children get exactly that box.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (childWidthSize / ratio), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 更新宽高比
     *
     * @param ratio 宽高比
     */
    public void updateRatioLayout(float ratio) {
        // Zero, negative or unchanged ratios are ignored, and getLayoutParams must be non-null.
        // Height comes from the stored width, so 800 at ratio 2 gives 400, and onMeasure uses the
        // new ratio on the next pass.
        if (ratio != this.ratio && ratio > 0) {
            this.ratio = ratio;
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            int width = layoutParams.width;
            layoutParams.width = width;
            // 计算高度
            layoutParams.height = (int) (width / ratio);
            setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置item监听器
     *
     * @param onNoticeListener 监听器
     */

    public void setOnAdItemClickListener(OnAdItemClickListener onNoticeListener) {
        this.onAdItemClickListener = onNoticeListener;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {

        // ViewFlipper pauses and resumes automatic flipping from this callback as the window is
        // hidden or shown.
        super.onWindowVisibilityChanged(visibility);
    }

}
