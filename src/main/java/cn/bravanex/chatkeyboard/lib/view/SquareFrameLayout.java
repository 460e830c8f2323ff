/*
 * A FrameLayout that always measures itself as a square, taking the side from the width its parent
 * offers and ignoring the height offered.
 */
package cn.bravanex.chatkeyboard.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {

    private static final int RATIO = 1;

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Records the spec sizes first, with a zero minimum, so getMeasuredWidth below has a
        // value; an unspecified width gives zero.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        // Measures again with both sides exact and the height set to width divided by RATIO, so a
        // 300-pixel width gives the layout and its children 300 by 300.
        super.onMeasure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredWidth() / RATIO, MeasureSpec.EXACTLY));

    }
}
