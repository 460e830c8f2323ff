/*
 * Coordinator behavior that slides its child vertically in step with a ViewPager sibling. The
 * first change records the pager's gap as deltaY, and later changes scale the offset by the
 * current gap over that first one.
 */
package com.ixnevex.matrixnum.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

public class SampleTitleBehavior extends CoordinatorLayout.Behavior<View> {


    public SampleTitleBehavior() {
    }

    public SampleTitleBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float deltaY;

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return dependency instanceof ViewPager;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        if (deltaY == 0) {
            deltaY = dependency.getY() - child.getHeight();
        }

        float dY = dependency.getY() - child.getHeight();
        if (dY < 0) {
            dY = 0;
        }

        // Example: with the pager at y 300 and a child 100 tall, deltaY is 200. At y 200 the gap
        // is 100, so the offset is -(100/200)*100*12 = -600. A gap clamped to 0 gives an offset of
        // 0.
        child.setTranslationY(-(dY / deltaY) * child.getHeight() * 12);


        return true;
    }
}
