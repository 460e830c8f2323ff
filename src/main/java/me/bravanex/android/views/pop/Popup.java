/*
 * Wraps a focusable PopupWindow whose content is a Bubble. The chained setters store settings on
 * the Popup or directly on the Bubble, and show() reads them all. show measures the bubble and
 * compares its height with the room above and below the anchor on screen. It then sets the arrow's
 * side and x position, pads the bubble for the arrow, measures again and shows it as a drop-down,
 * using a negative y offset when the bubble goes above. Dimming is applied to the popup's root
 * window after it is shown.
 */
package me.bravanex.android.views.pop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A bubble popup next to an anchor view: the content sits on a rounded background with an arrow
 * pointing at the anchor's centre, and the screen behind it can be dimmed. Direction 0 prefers
 * below the anchor, any other value above; it flips when the preferred side has no room.
 */
public class Popup {
    private final Context mContext;
    private final Bubble mBubble;
    private final PopupWindow mWindow;
    private float mDimAmount;
    private int mOffsetX;
    private int mPreferredDirection;

    /**
     * Package-private, so instances are created only from code in this package.
     */
    Popup(Context context) {
        mContext = context;
        mBubble = new Bubble(context);
        mWindow = new PopupWindow(mBubble, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The transparent background leaves the Bubble's drawing as the only visible shape; with
        // setOutsideTouchable, a touch outside closes the popup.
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setOutsideTouchable(true);
    }

    public Popup view(View content) {
        // Replaces any earlier content, so the Bubble always holds one child.
        mBubble.removeAllViews();
        mBubble.addView(content);
        return this;
    }

    public Popup dimAmount(float dimAmount) {
        mDimAmount = dimAmount;
        return this;
    }

    public Popup offsetX(int offsetX) {
        mOffsetX = offsetX;
        return this;
    }

    public Popup bgColor(int color) {
        mBubble.mPaint.setColor(color);
        return this;
    }

    public Popup preferredDirection(int direction) {
        mPreferredDirection = direction;
        return this;
    }

    public Popup arrow(boolean show) {
        mBubble.mShowArrow = show;
        return this;
    }

    public Popup radius(int radius) {
        mBubble.mRadius = radius;
        return this;
    }

    public Popup arrowSize(int width, int height) {
        mBubble.mArrowWidth = width;
        mBubble.mArrowHeight = height;
        return this;
    }

    public void show(View anchor) {
        // This first measure only sizes the room test below.
        mBubble.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        int bubbleHeight = mBubble.getMeasuredHeight() + (mBubble.mShowArrow ? mBubble.mArrowHeight : 0);
        // Example: screen 2000 px, anchor top 1500, anchor height 100, bubble 300 plus a 20 px
        // arrow (320). Below needs 1500+100+320=1920 ≤ 2000, so there is room; above needs 1500 ≥
        // 320, also true.
        boolean roomBelow = location[1] + anchor.getHeight() + bubbleHeight <= screenHeight;
        boolean roomAbove = location[1] >= bubbleHeight;
        // Direction 0 goes below unless only the space above fits; any other value goes above
        // unless only the space below fits. When neither side fits, the preferred side is kept.
        boolean below = mPreferredDirection == 0 ? roomBelow || !roomAbove : !roomAbove && roomBelow;
        mBubble.mArrowUp = below;
        // The window is shifted right by mOffsetX, so subtracting it keeps the arrow over the
        // anchor's centre: a 200 px anchor with offset 30 gives 70.
        mBubble.mArrowX = anchor.getWidth() / 2f - mOffsetX;
        mBubble.applyPadding();
        // Measured again because applyPadding changed the height, and the y offset below needs the
        // padded size.
        mBubble.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Going above, the drop-down is pulled up by the anchor height plus the bubble height, so
        // the bubble's bottom, where the arrow tip is, meets the anchor's top.
        int offsetY = below ? 0 : -(anchor.getHeight() + mBubble.getMeasuredHeight());
        mWindow.showAsDropDown(anchor, mOffsetX, offsetY);
        // Zero, the default, skips dimming.
        if (mDimAmount > 0) {
            dimBehind();
        }
    }

    public void dismiss() {
        mWindow.dismiss();
    }

    private void dimBehind() {
        // The root's WindowManager params belong to the popup's own window, so FLAG_DIM_BEHIND on
        // them dims everything behind the popup.
        View root = mWindow.getContentView().getRootView();
        // When the root's params are of another type, the popup shows undimmed.
        if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = mDimAmount;
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            wm.updateViewLayout(root, lp);
        }
    }

    /** Draws the rounded body and the arrow behind its single child. */
    private static class Bubble extends FrameLayout {
        final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Path mPath = new Path();
        final RectF mBody = new RectF();
        boolean mShowArrow;
        boolean mArrowUp;
        float mArrowX;
        int mRadius;
        int mArrowWidth;
        int mArrowHeight;

        Bubble(Context context) {
            super(context);
            mPaint.setColor(Color.WHITE);
            // FrameLayout skips onDraw by default; this turns it on so the body and the arrow are
            // painted.
            setWillNotDraw(false);
        }

        /**
         * The arrow's room goes on the side it points to: top padding when it points up (bubble
         * below the anchor), bottom padding otherwise.
         */
        void applyPadding() {
            int arrow = mShowArrow ? mArrowHeight : 0;
            setPadding(0, mArrowUp ? arrow : 0, 0, mArrowUp ? 0 : arrow);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int arrow = mShowArrow ? mArrowHeight : 0;
            // The body fills the view except for the arrow strip on the arrow's side.
            mBody.set(0, mArrowUp ? arrow : 0, getWidth(), getHeight() - (mArrowUp ? 0 : arrow));
            canvas.drawRoundRect(mBody, mRadius, mRadius, mPaint);
            if (mShowArrow) {
                float half = mArrowWidth / 2f;
                // Clamps the arrow centre so its base stays off the rounded corners: with width
                // 300, radius 16 and arrow width 20, x stays between 26 and 274.
                float x = Math.max(mRadius + half, Math.min(getWidth() - mRadius - half, mArrowX));
                float base = mArrowUp ? mBody.top : mBody.bottom;
                // The tip touches the view's edge on the anchor side: 0 when pointing up, the full
                // height when pointing down.
                float tip = mArrowUp ? 0 : getHeight();
                mPath.reset();
                mPath.moveTo(x - half, base);
                mPath.lineTo(x, tip);
                mPath.lineTo(x + half, base);
                mPath.close();
                canvas.drawPath(mPath, mPaint);
            }
        }
    }
}
