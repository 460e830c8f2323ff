/*
 * On every global layout pass, checks the activity content's first child against the window's
 * visible area. When that area shrinks by more than a quarter of the child's recorded height, the
 * child is limited to the visible height; otherwise it gets its full height back.
 */
package com.pelnelix.ventures.devkit.web;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {

    public static void assistActivity (Activity activity) {
        // The instance stays reachable through the layout listener it registers, so the caller
        // needs no reference to it.
        new AndroidBug5497Workaround(activity);
    }

    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    private int h5Height;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        h5Height = mChildOfContent.getHeight();
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getHeight();
            // If the child had no height at construction, the first change records its current
            // height as the full height.
            if(h5Height == 0)
                h5Height = usableHeightSansKeyboard;
            int heightDifference = h5Height - usableHeightNow;
            // Example: a full height of 2000 and a visible bottom of 1200 give a difference of
            // 800, which is above 500, so the child is set to 1200; a bottom of 1900 differs by
            // only 100 and restores 2000.
            if (heightDifference > (h5Height/4)) {
                frameLayoutParams.height = h5Height - heightDifference;
            } else {
                frameLayoutParams.height = h5Height;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }
}
