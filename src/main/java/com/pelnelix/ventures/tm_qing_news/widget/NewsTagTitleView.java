/*
 * Wraps a MagicIndicator tab title: it holds one inner title view and forwards every selection and
 * scroll callback to it. It also paints a rounded pill behind that inner view, in the theme colour
 * when selected and white when deselected. Horizontal padding comes from the per-tab margin list
 * given to the third constructor, looked up by the tab index; the other constructors leave the
 * list empty and use a fixed 3dp. The content-bound getters move the inner view's horizontal
 * bounds into the navigator's coordinates, so the indicator lines up with the text.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pelnelix.ventures.tm_qing_news.pojo.IndicatorMarginResp;

import java.util.ArrayList;
import java.util.List;

import me.bravanex.android.devkit.QuickDrawable;
import me.bravanex.android.devkit.utils.SizeUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class NewsTagTitleView extends FrameLayout implements IMeasurablePagerTitleView {

    /**
     * The wrapped title; it is null until setInnerTitleView runs, and every callback checks for
     * that.
     */
    private IMeasurablePagerTitleView mInnerPagerTitleView;
    private int mThemeColor;
    /**
     * Per-tab paddings; the third constructor replaces this empty list before init reads the entry
     * at index.
     */
    private List<IndicatorMarginResp> marginRespList = new ArrayList<>();
    /**
     * Position of this tab's entry in marginRespList.
     */
    private int index;

    public NewsTagTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewsTagTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public NewsTagTitleView(Context context, List<IndicatorMarginResp> marginRespList, int index) {
        super(context);
        this.marginRespList = marginRespList;
        this.index = index;
        init(context);
    }

    private void init(Context context) {
        // A non-empty list must hold an entry at index; the vertical padding is 10dp in both
        // branches.
        if (marginRespList.size() > 0) {
            setPadding(marginRespList.get(index).leftMargin, SizeUtils.dp2px(context, 10),
                    marginRespList.get(index).rightMargin, SizeUtils.dp2px(context, 10));
        } else {
            setPadding(SizeUtils.dp2px(context, 3), SizeUtils.dp2px(context, 10),
                    SizeUtils.dp2px(context, 3), SizeUtils.dp2px(context, 10));
        }

    }

    public void setThemeColor(int themeColor) {
        this.mThemeColor = themeColor;
    }

    public void setInnerTitleView(IMeasurablePagerTitleView titleView) {
        // Setting the same view again does nothing, so it is not removed and added back.
        if (mInnerPagerTitleView == titleView) {
            return;
        }
        mInnerPagerTitleView = titleView;
        removeAllViews();
        // A title that is not a View is kept for callbacks but never added to the layout.
        if (mInnerPagerTitleView instanceof View) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView((View) mInnerPagerTitleView, lp);
        }
    }

    @Override
    public int getContentLeft() {
        // The inner view's bounds are relative to this frame, so adding getLeft() moves them into
        // the navigator's coordinates; a frame at 120px with an inner content left of 15px gives
        // 135px.
        int contentLeft = getLeft();
        if (mInnerPagerTitleView != null) {
            contentLeft += mInnerPagerTitleView.getContentLeft();
        }
        return contentLeft;
    }

    @Override
    public int getContentTop() {
        // Vertical bounds are passed through unchanged, with no getTop() added.
        if (mInnerPagerTitleView != null) {
            return mInnerPagerTitleView.getContentTop();
        }
        return 0;
    }

    @Override
    public int getContentRight() {
        int contentRight = getLeft();
        if (mInnerPagerTitleView != null) {
            contentRight += mInnerPagerTitleView.getContentRight();
        }
        return contentRight;
    }

    @Override
    public int getContentBottom() {
        if (mInnerPagerTitleView != null) {
            return mInnerPagerTitleView.getContentBottom();
        }
        return 0;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onSelected(index, totalCount);
        }
        if (mInnerPagerTitleView instanceof View) {
            // If setThemeColor was never called, mThemeColor is 0, a fully transparent colour; the
            // 14dp radius rounds the background into a pill.
            Drawable back = new QuickDrawable().color(mThemeColor).corner(SizeUtils.dp2px(getContext(), 14)).build();
            ((View) mInnerPagerTitleView).setBackground(back);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onDeselected(index, totalCount);
        }
        if (mInnerPagerTitleView instanceof View) {
            // Deselected tabs get a white pill of the same shape in place of the theme-coloured
            // one.
            Drawable back = new QuickDrawable().color(Color.WHITE).corner(SizeUtils.dp2px(getContext(), 14)).build();
            ((View) mInnerPagerTitleView).setBackground(back);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }
}
