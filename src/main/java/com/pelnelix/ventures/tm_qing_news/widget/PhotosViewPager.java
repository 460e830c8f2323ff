/*
 * A ViewPager that lets an ImageViewTouch child take horizontal drags it can scroll itself, so a
 * zoomed image pans before the pager changes page.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class PhotosViewPager extends ViewPager {
    public PhotosViewPager(Context context) {
        super(context);
    }

    public PhotosViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View view, boolean checkV, int dx, int x, int y) {
        /**
         * 如果图片放大了，ImageViewTouch.canScroll()会返回true
         */
        if (view instanceof ImageViewTouch) {
            // Returning true tells ViewPager that the child can scroll by dx, so the drag goes to
            // the image instead of turning the page; otherwise the default child check decides.
            return ((ImageViewTouch) view).canScroll(dx) || super.canScroll(view, checkV, dx, x, y);
        }
        return super.canScroll(view, checkV, dx, x, y);
    }
}
