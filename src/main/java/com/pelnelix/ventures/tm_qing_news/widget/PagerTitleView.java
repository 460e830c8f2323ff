/*
 * A navigator tab title that, when selected, fills its background with the theme colour and rounds
 * only the outer corners of the first and last tabs. The three drawables are built once in the
 * constructor, and onSelected picks one by the tab's position.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 选中时按位置使用不同圆角背景的导航标题
 */
public class PagerTitleView extends SimplePagerTitleView {
    private Drawable mNormalDrawable;
    private Drawable mStartDrawable;
    private Drawable mEndDrawable;

    public PagerTitleView(Context context, int themeColor) {
        super(context);
        // Radii are in pixels, in the order top-left, top-right, bottom-right, bottom-left; the
        // first tab rounds its left side and the last tab its right side.
        mStartDrawable = createDrawable(themeColor, 8, 0, 0, 8);
        mEndDrawable = createDrawable(themeColor, 0, 8, 8, 0);
        mNormalDrawable = createDrawable(themeColor, 0, 0, 0, 0);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // With a single tab, index 0 matches first, so it gets the left-rounded shape.
        if (index == 0) {
            setBackground(mStartDrawable);
        } else if (index == totalCount - 1) {
            setBackground(mEndDrawable);
        } else {
            setBackground(mNormalDrawable);
        }
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setBackground(null);
        setTextColor(mNormalColor);
    }

    private Drawable createDrawable(int color, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        // GradientDrawable takes an x and a y radius for each corner, so there are eight values,
        // with each pair equal for circular corners.
        float[] corner = new float[8];
        corner[0] = topLeft;
        corner[1] = topLeft;
        corner[2] = topRight;
        corner[3] = topRight;
        corner[4] = bottomRight;
        corner[5] = bottomRight;
        corner[6] = bottomLeft;
        corner[7] = bottomLeft;
        drawable.setCornerRadii(corner);
        return drawable;
    }
}
