/*
 * A flipper whose pages are built in code, one per advert: each page is an image loaded by Glide,
 * with the advert's tag in the bottom-end corner when it has one. setDatas replaces every page,
 * and FlipperNeedUpdata lets the caller skip that rebuild when the same adverts arrive again. Taps
 * go to the listener held at tap time, so it can be set before or after the data.
 */
package com.ixnevex.matrixnum.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.ixnevex.matrixnum.bean.AdvertisResp;

import java.util.ArrayList;
import java.util.List;

/**
 * Adverts shown one after another (every 5 s), each an image with its tag; a tap reports the advert.
 */
public class AdViewFlipper extends ViewFlipper {
    /**
     * Holds the caller's list itself rather than a copy; setDatas replaces it.
     */
    private List<AdvertisResp> notices = new ArrayList<>();
    private OnAdItemClickListener onAdItemClickListener;

    public interface OnAdItemClickListener {
        void itemListener(AdvertisResp item);
    }

    public AdViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each page stays on screen for 5000 ms when flipping.
        setFlipInterval(5000);
    }

    /**
     * Whether the given adverts differ from the ones shown.
     */
    public boolean FlipperNeedUpdata(List<AdvertisResp> list) {
        // Shown [A,B] and new [B,A] give false, so order alone does not cause a rebuild; the match
        // depends on AdvertisResp equality, and an empty shown list always gives true.
        return notices.isEmpty() || notices.size() != list.size() || !notices.containsAll(list);
    }

    public void setDatas(List<AdvertisResp> list) {
        // Old pages are removed first so a second call does not add pages on top of the existing
        // ones.
        removeAllViews();
        notices = list;
        for (AdvertisResp ad : list) {
            FrameLayout page = new FrameLayout(getContext());
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Loaded with the application context, so the request is not tied to the activity's
            // lifecycle.
            Glide.with(getContext().getApplicationContext()).load(ad.getResource_url()).into(image);
            page.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (!TextUtils.isEmpty(ad.getTag())) {
                TextView tag = new TextView(getContext());
                tag.setText(ad.getTag());
                tag.setTextColor(0xFFFFFFFF);
                tag.setBackgroundColor(0x66000000);
                page.addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
            }
            // Each page's lambda captures its own advert, so the tap reports the advert on that
            // page.
            page.setOnClickListener(v -> {
                if (onAdItemClickListener != null) {
                    onAdItemClickListener.itemListener(ad);
                }
            });
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnAdItemClickListener(OnAdItemClickListener onAdItemClickListener) {
        this.onAdItemClickListener = onAdItemClickListener;
    }
}
