/*
 * Shows a rotating strip of images, one stretched ImageView per Information item, each using the
 * first comma-separated entry of its thumbnail. setDatas rebuilds the pages only when the list
 * changes. A tap reports the position and item to the nested OnClickListener, and each showNext
 * reports the new displayed index to an OnScrollListener. onMeasure keeps the height at width
 * divided by ratio.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.pojo.AdvertisResp;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import java.util.ArrayList;
import java.util.List;

public class AdViewFlipper2 extends ViewFlipper {
    private OnClickListener mOnNoticeClickListener;//item点击监听器
    private List<Information> mNotices = new ArrayList<>();//公告集合
    private float ratio = 4.0f;//默认4倍数比例

    /**
     * Flips every 3000 ms while running. notify_in enters and notify_out leaves.
     */
    private void init(Context context) {
        //设置自动播放时间间隔
        setFlipInterval(3000);
        Animation in = AnimationUtils.loadAnimation(context, R.anim.tm_qing_news_notify_out);
        Animation out = AnimationUtils.loadAnimation(context, R.anim.tm_qing_news_notify_in);
        setInAnimation(out);
        setOutAnimation(in);
    }


    /**
     * Compares the held Information items with the AdvertisResp items by equals. It returns true
     * when nothing is held, when the sizes differ, or when any incoming item is missing.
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
    public void setDatas(List<Information> data) {
        // Null or empty data, the same list object, or an equal-sized list whose items are all
        // held leave the pages untouched.
        if (mNotices == null || (data != null && !data.isEmpty() && data != mNotices && (data.size() != mNotices.size() || !mNotices.containsAll(data)))) {
            removeAllViews();
            mNotices = data;
            for (int i = 0; i < mNotices.size(); i++) {
                ImageView imageView = new ImageView(getContext());

                // FIT_XY stretches each image to the ratio-sized box and ignores the image's own
                // aspect.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                Information information = mNotices.get(i);
                String[] thumbnails = null;
                // A thumbnail such as "a.jpg,b.jpg" yields a.jpg. A null item or an empty
                // thumbnail leaves thumbnails null, so a null model is loaded.
                if (information != null && !TextUtils.isEmpty(information.thumbnail)) {
                    thumbnails = information.thumbnail.split(",");
                }

                // Binding Glide to this view ties the request to the lifecycle of the screen that
                // hosts it.
                Glide.with(AdViewFlipper2.this)
                        .load(thumbnails == null ? null : thumbnails.length > 0 ? thumbnails[0] : null)
                        .into(imageView);

                int finalI = i;
                imageView.setOnClickListener(v -> {
                    Information information1 = mNotices.get(finalI);
                    if (mOnNoticeClickListener != null) {
                        mOnNoticeClickListener.onClick(finalI, information1);
                    }
                });
                addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
            }
        }
    }

    public AdViewFlipper2(Context context) {
        super(context);
        init(context);
    }

    public AdViewFlipper2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both defaults use the suggested minimum width. super.onMeasure then replaces this size
        // with the ratio box, so 720 px wide gives 180 px at ratio 4.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(getSuggestedMinimumWidth(), heightMeasureSpec));
        // 按测量宽度设置轮播的高度，满足宽高比例
        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (childWidthSize / ratio), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private OnScrollListener mOnScrollListener;

    @Override
    public void showNext() {
        // ViewFlipper's automatic flips also go through showNext, so the listener hears every auto
        // flip. showPrevious and setDisplayedChild do not notify it.
        super.showNext();
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollChanged(getDisplayedChild());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * item点击监听器
     */
    public interface OnClickListener {
        void onClick(int position, Information information);
    }

    /**
     * This overload takes the nested interface, so it does not replace View's own click listener.
     * A View.OnClickListener argument still reaches View's method.
     */
    public void setOnClickListener(OnClickListener onNoticeListener) {
        this.mOnNoticeClickListener = onNoticeListener;
    }

    public void setmOnScrollListener(OnScrollListener mOnScrollListener) {
        this.mOnScrollListener = mOnScrollListener;
    }

    /**
     * {@link ViewFlipper}滑动到某一页调用
     */
    public interface OnScrollListener {
        void onScrollChanged(int position);
    }
}
