/*
 * Keeps the first child of an activity's content frame sized to the area the soft keyboard leaves
 * visible. The constructor records that child's height, keeps its FrameLayout params and registers
 * a global layout listener. Each layout pass then reads the visible frame and, if it moved,
 * rewrites the params height and requests a new layout.
 */
package com.ixnevex.tvlive2.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 根据键盘弹起与否动态改变activity的heigth解决键盘弹起问题
 */
public class AndroidBug5497Workaround {
    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

    public static void assistActivity(Activity activity) {
        // The instance is held only by the listener it registers, so nothing is returned.
        new AndroidBug5497Workaround(activity);
    }

    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    private int h5Height;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        // This is 0 if the child is not laid out yet; the first changed pass then fills it from
        // the child's height.
        h5Height = mChildOfContent.getHeight();
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            public void onGlobalLayout()
            {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams= (FrameLayout.LayoutParams)mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent()
    {
        int usableHeightNow = computeUsableHeight();
        // usableHeightPrevious starts at 0, so the first pass with a nonzero frame bottom goes
        // through.
        if (usableHeightNow != usableHeightPrevious)
        {
            int usableHeightSansKeyboard = mChildOfContent.getHeight();
            if (h5Height==0) {
                h5Height = usableHeightSansKeyboard;
            }
            int heightDifference = h5Height - usableHeightNow;
            // With h5Height 1920 and a visible bottom of 1100, the difference 820 exceeds 480, so
            // the height becomes 1920 - 820 - 100 = 1000.
            if (heightDifference > (h5Height / 4))
            {
                // keyboard probably just became visible
                frameLayoutParams.height = h5Height - heightDifference-100;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = h5Height;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight()
    {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The bottom edge of the visible frame serves as the usable height.
        return (r.bottom);
    }

}
