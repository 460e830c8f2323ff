package me.bravanex.android.views.button;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.view.View;

import java.util.List;

public abstract class AbstractIndicator {

    private View mView;

    /**
     * The owning view, which gets redraw requests. While unset, invalidate calls do nothing.
     */
    void setView(View view) {
        this.mView = view;
    }

    protected void invalidate() {
        if (null != mView) {
            mView.invalidate();
        }
    }

    /**
     * Use this when off the main thread; invalidate() must be called on the UI thread.
     */
    protected void postInvalidate() {
        if (null != mView) {
            mView.postInvalidate();
        }
    }

    /**
     * Set Indicator Color
     *
     * @param color color
     */
    abstract void setIndicatorColor(int color);

    /**
     * Draw Indicator
     *
     * @param canvas        画布
     * @param width         宽度
     * @param height        高度
     * @param top           顶部位置
     * @param bottom        底部位置
     * @param left          左侧位置
     * @param right         右侧位置
     */
    abstract void onDraw(Canvas canvas, int width, int height,
                         int top, int bottom, int left, int right);

    /**
     * Creates the animators applied to the indicator
     *
     * @return animators applied to the Indicator
     */

    abstract List<ValueAnimator> onCreateAnimators();

}
