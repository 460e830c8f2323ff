/*
 * Builds an auto-turning image pager with a translucent bottom bar that holds a tag, the title and
 * a page counter. The setters only store values. start installs a fresh adapter over the stored
 * images, shows the first title and schedules the turn runnable on the main handler, which reposts
 * itself every mDelay ms until the view is detached. Each page selection, by swipe or by timer,
 * refreshes the bar and is passed to the optional page listener.
 */
package com.xw.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.xw.banner.listener.OnBannerListener;
import com.xw.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Image pages that turn by themselves, with the current page's title (and advert tag) and its
 * number along the bottom.
 */
public class Banner extends FrameLayout {
    private final ViewPager mPager;
    private final TextView mTitle;
    private final TextView mTag;
    private final TextView mIndicator;
    private final List<Object> mImages = new ArrayList<>();
    private final List<TitleData> mTitles = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ImageLoader mImageLoader;
    private OnBannerListener mListener;
    private ViewPager.OnPageChangeListener mPageListener;
    private int mDelay = 2000;
    /**
     * Reposts itself even with one image or none, so the timer keeps ticking. With several images
     * it wraps from the last page back to 0, so three images run 0, 1, 2, 0.
     */
    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (mImages.size() > 1) {
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mImages.size());
            }
            // mDelay is read on each tick, so setDelayTime takes effect from the next turn.
            mHandler.postDelayed(this, mDelay);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x66000000);
        // This is 8dp in pixels: at density 3 it is 24, which gives 12 px of padding at top and
        // bottom.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad / 2, pad, pad / 2);
        // The tag and the counter wrap their text, and the title takes weight 1 and fills the
        // space between them.
        mTag = text(context, bar, 0);
        mTitle = text(context, bar, 1);
        mIndicator = text(context, bar, 0);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
                if (mPageListener != null) {
                    mPageListener.onPageSelected(position);
                }
            }
        });
    }

    private static TextView text(Context context, LinearLayout bar, float weight) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setSingleLine(true);
        // A positive weight sets the width to 0, so the weight alone decides the width.
        bar.addView(view, new LinearLayout.LayoutParams(weight > 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    /** Style of the bottom bar: the banner always shows the title with the page number. */
    public Banner setBannerStyle(int style) {
        return this;
    }

    /** Where the page number sits: always at the end of the title bar. */
    public Banner setIndicatorGravity(int gravity) {
        return this;
    }

    public Banner setImageLoader(ImageLoader loader) {
        mImageLoader = loader;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            // The class needs a public no-argument constructor. On any failure the error is
            // printed and the current transformer is kept.
            mPager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public Banner setDelayTime(int delay) {
        mDelay = delay;
        return this;
    }

    public Banner setImages(List<?> images) {
        mImages.clear();
        // The items are copied, so later changes to the caller's list have no effect here.
        mImages.addAll(images);
        return this;
    }

    public Banner setBannerTitles(List<TitleData> titles) {
        mTitles.clear();
        mTitles.addAll(titles);
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageListener = listener;
    }

    /** Shows the pages given so far from the first one and starts turning them. */
    public Banner start() {
        // A new adapter is built on each call. mImageLoader must be set before pages are created,
        // or instantiateItem throws.
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page gets a new ImageView, and nothing is reused between destroy and
                // re-create.
                ImageView image = mImageLoader.createImageView(getContext());
                mImageLoader.displayImage(getContext(), mImages.get(position), image);
                image.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.OnBannerClick(position);
                    }
                });
                container.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        showTitle(0);
        // Removing the pending turn first means that calling start twice leaves one pending turn,
        // not two.
        mHandler.removeCallbacks(mTurn);
        mHandler.postDelayed(mTurn, mDelay);
        return this;
    }

    private void showTitle(int position) {
        // A missing title blanks the title and the tag instead of failing.
        TitleData title = position < mTitles.size() ? mTitles.get(position) : null;
        mTitle.setText(title == null ? "" : title.title);
        // The tag is shown only for type 1 with a non-null tag, followed by a space.
        mTag.setText(title != null && title.type == 1 && title.tag != null ? title.tag + " " : "");
        // Example: position 0 of 5 images shows 1/5.
        mIndicator.setText(mImages.isEmpty() ? "" : (position + 1) + "/" + mImages.size());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Turns stop once the view leaves the window, and only start schedules them again.
        mHandler.removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }
}
