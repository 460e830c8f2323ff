/*
 * Shows a list of images as pages of a ViewPager, with a title strip and a row of dots laid over
 * the bottom edge, and turns to the next page every delayTime milliseconds. The image, title,
 * style, loader, listener and delay setters only store values that start() reads. start() builds a
 * fresh adapter and dots, marks page 0 and schedules the turn runnable, which then reposts itself.
 * Every page change, whether swiped or automatic, goes through showPosition to recolour the dots
 * and swap the title. Taps on a page or on the title reach the OnBannerListener with the page
 * index.
 */
package com.ixnevex.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixnevex.banner.listener.OnBannerListener;
import com.ixnevex.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Image pages in a ViewPager that turn by themselves after start(), with dots (banner style 0
 * shows none) placed by the indicator gravity (5 left, 6 centre, 7 right) and the page's title.
 */
public class Banner extends FrameLayout {
    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final TextView titleView;
    private final List<Object> images = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private ImageLoaderInterface imageLoader;
    private OnBannerListener listener;
    /**
     * Only 0 is checked: it hides the dots, and any other value shows them when there are at least
     * two images.
     */
    private int bannerStyle = 1;
    /**
     * Milliseconds between turns, read again at each repost, so a change applies from the next
     * scheduled turn.
     */
    private int delayTime = 2000;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // With one image or none the runnable does not repost itself, so turning stops until
            // start() is called again.
            if (images.size() > 1) {
                // Wraps to the first page after the last: with 3 images, page 2 gives (2 + 1) % 3
                // = 0.
                int next = (viewPager.getCurrentItem() + 1) % images.size();
                // Forward turns scroll smoothly, while the wrap back to page 0 jumps instantly
                // instead of sliding across every page.
                viewPager.setCurrentItem(next, next != 0);
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        titleView.setPadding(dp(10), dp(4), dp(60), dp(6));
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // the title lies over the page: a tap on it is a tap on the page
        titleView.setOnClickListener(v -> {
            // Ignored while there are no pages, since the current item then names no image.
            if (listener != null && !images.isEmpty()) {
                listener.OnBannerClick(viewPager.getCurrentItem());
            }
        });
        indicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.setMargins(dp(10), 0, dp(10), dp(8));
        addView(indicator, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
    }

    private int dp(int value) {
        // Converts dp to pixels by screen density, truncating: 6dp at density 2.75 gives 16.5, so
        // 16px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /**
     * Creates the transformer through its no-argument constructor; if that throws, the error is
     * printed and the pager keeps its current transformer.
     */
    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            viewPager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public Banner setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(reverseDrawingOrder, transformer);
        return this;
    }

    public Banner setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
        return this;
    }

    public Banner setPageMargin(int margin) {
        viewPager.setPageMargin(margin);
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setIndicatorGravity(int type) {
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        // Type 5 aligns the dots bottom-left, 7 bottom-right, and any other value bottom-centre;
        // editing the existing params applies this at once.
        lp.gravity = Gravity.BOTTOM | (type == 5 ? Gravity.LEFT : type == 7 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
        indicator.setLayoutParams(lp);
        return this;
    }

    public Banner setImages(List<?> list) {
        images.clear();
        images.addAll(list);
        return this;
    }

    public Banner setBannerTitles(List<String> list) {
        titles.clear();
        titles.addAll(list);
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Builds the pages from the images set so far and starts turning them.
     */
    public Banner start() {
        // Cancels any turn already scheduled, so a repeated start() does not run two turn loops
        // together.
        removeCallbacks(turn);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(ViewGroup container, int position) {
                // imageLoader must be set before start(), or building the first page fails here.
                View page = imageLoader.createImageView(getContext());
                imageLoader.displayImage(getContext(), images.get(position), page);
                page.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                });
                container.addView(page, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        indicator.removeAllViews();
        // Dots are hidden for style 0 or fewer than two images, but they are still created below,
        // so showPosition works the same way.
        indicator.setVisibility(bannerStyle == 0 || images.size() < 2 ? GONE : VISIBLE);
        for (int i = 0; i < images.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.setMargins(dp(3), 0, dp(3), 0);
            indicator.addView(dot, lp);
        }
        showPosition(0);
        postDelayed(turn, delayTime);
        return this;
    }

    private void showPosition(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            // The selected dot is opaque white and the others are white at alpha 0x88.
            d.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            indicator.getChildAt(i).setBackground(d);
        }
        // Titles may be fewer than images or contain nulls; such pages hide the title strip
        // instead of failing.
        boolean hasTitle = position < titles.size() && titles.get(position) != null;
        titleView.setVisibility(hasTitle ? VISIBLE : GONE);
        titleView.setText(hasTitle ? titles.get(position) : "");
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting runnable so it no longer drives the pager once the view leaves
        // its window.
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
