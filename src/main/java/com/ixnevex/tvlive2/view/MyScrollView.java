/*
 * ScrollView whose own touch handling is switched off, while programmatic scrolling and the
 * inherited event interception stay in place.
 */
package com.ixnevex.tvlive2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returns false without calling super, so touches never drive scrolling here and stay
        // unconsumed.
        return false;
    }
}
