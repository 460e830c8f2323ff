/*
 * Keeps touch gestures inside this list when it sits somewhere under a ViewPager. On every event
 * it walks up the parent chain. If it finds a ViewPager, it asks that pager not to intercept, so
 * the list handles the swipe instead of the pager. With no ViewPager ancestor, events are
 * dispatched normally.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

public class InnerRecyclerView extends RecyclerView {
    public InnerRecyclerView(@NonNull Context context) {
        super(context);
    }

    public InnerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        ViewParent parent = getParent();
        // The loop stops at the nearest ViewPager ancestor, or when the chain runs out at null.
        while (!(parent instanceof ViewPager)) {
            if(parent ==null){
                return super.dispatchTouchEvent(e);
            }
            parent= parent.getParent();
        }
            parent.requestDisallowInterceptTouchEvent(true);
            return super.dispatchTouchEvent(e);
    }
}
