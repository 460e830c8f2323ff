/*
 * Draws its text itself with one Paint, in equal-width columns as wide as the widest character in
 * use. setText decides whether to roll, turns both texts into numbers and starts a 0-to-1 animator
 * whose updates store mProgress and redraw. onMeasure and onDraw both read mOrder and mProgress,
 * so the column count, and with it the measured width, follow the roll. The strategy supplies only
 * the rolling direction's sign, and with no strategy set every change shows at once.
 */
package com.quavovik.mobile.rollingtextviewtm;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.quavovik.mobile.rollingtextviewtm.strategy.Strategy;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line text that rolls its characters to a new text. Texts made only of the characters of
 * one added char order are read as numbers in that order (digit i = the order's char i) and roll
 * by the strategy, one column per place; any other change is shown at once.
 */
public class RollingTextView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Char orders are tried in the order they were added; the first one that fits both texts wins.
     */
    private final List<String> mCharOrders = new ArrayList<>();
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);
    private Strategy mStrategy;
    private int mGravity = Gravity.START | Gravity.CENTER_VERTICAL;
    private CharSequence mText = "";
    /** While rolling: the order both texts are numbers in, and their values. */
    private String mOrder;
    private long mFromValue;
    private long mToValue;
    /**
     * A value of 1 means settled and the plain text is drawn; below 1, the rolling columns are
     * drawn.
     */
    private float mProgress = 1f;

    public RollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults are 14sp and black; a textAppearance overrides them, and the view's own text
        // attributes override both.
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RollingTextView);
        int appearance = a.getResourceId(R.styleable.RollingTextView_android_textAppearance, 0);
        if (appearance != 0) {
            TypedArray ta = context.obtainStyledAttributes(appearance, new int[]{android.R.attr.textSize, android.R.attr.textColor});
            mPaint.setTextSize(ta.getDimension(0, mPaint.getTextSize()));
            mPaint.setColor(ta.getColor(1, mPaint.getColor()));
            ta.recycle();
        }
        mGravity = a.getInt(R.styleable.RollingTextView_android_gravity, mGravity);
        mPaint.setTextSize(a.getDimension(R.styleable.RollingTextView_android_textSize, mPaint.getTextSize()));
        mPaint.setColor(a.getColor(R.styleable.RollingTextView_android_textColor, mPaint.getColor()));
        mPaint.setTypeface(Typeface.defaultFromStyle(a.getInt(R.styleable.RollingTextView_android_textStyle, Typeface.NORMAL)));
        float shadowRadius = a.getFloat(R.styleable.RollingTextView_android_shadowRadius, 0f);
        // A shadow is set only for a positive radius; the offsets default to 0 and the colour to
        // black.
        if (shadowRadius > 0) {
            mPaint.setShadowLayer(shadowRadius, a.getFloat(R.styleable.RollingTextView_android_shadowDx, 0f),
                    a.getFloat(R.styleable.RollingTextView_android_shadowDy, 0f),
                    a.getColor(R.styleable.RollingTextView_android_shadowColor, Color.BLACK));
        }
        mAnimator.setDuration(a.getInt(R.styleable.RollingTextView_durationRolling, 750));
        CharSequence text = a.getText(R.styleable.RollingTextView_android_text);
        a.recycle();
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        if (text != null) {
            // The initial text is taken as it is, with no roll.
            mText = text;
        }
    }

    public void setAnimationDuration(long duration) {
        mAnimator.setDuration(duration);
    }

    public void setAnimationInterpolator(Interpolator interpolator) {
        mAnimator.setInterpolator(interpolator);
    }

    public void setCharStrategy(Strategy strategy) {
        mStrategy = strategy;
    }

    public void addCharOrder(CharSequence order) {
        mCharOrders.add(order.toString());
    }

    public void setTypeface(Typeface typeface) {
        mPaint.setTypeface(typeface);
        requestLayout();
        invalidate();
    }

    public void setText(CharSequence text) {
        String from = mText.toString();
        String to = text == null ? "" : text.toString();
        // A running roll is stopped first, so the new one starts from the old target text's value,
        // not from the frame on screen.
        mAnimator.cancel();
        mText = to;
        // With no strategy there is no order, so the text just changes.
        mOrder = mStrategy == null ? null : orderOf(from, to);
        mProgress = 1f;
        // Equal texts keep mProgress at 1 and are only remeasured and redrawn.
        if (mOrder != null && !from.equals(to)) {
            mFromValue = valueOf(from, mOrder);
            mToValue = valueOf(to, mOrder);
            mProgress = 0f;
            mAnimator.start();
        }
        // Remeasured because the column count and width can change with the text and the order.
        requestLayout();
        invalidate();
    }

    /** The first char order holding every character of both texts, or null. */
    private String orderOf(String from, String to) {
        for (String order : mCharOrders) {
            // Empty texts never match, so changes to or from "" show at once.
            if (!from.isEmpty() && !to.isEmpty() && within(from, order) && within(to, order)) {
                return order;
            }
        }
        return null;
    }

    private static boolean within(String text, String order) {
        for (int i = 0; i < text.length(); i++) {
            if (order.indexOf(text.charAt(i)) < 0) {
                return false;
            }
        }
        return true;
    }

    private static long valueOf(String text, String order) {
        long value = 0;
        for (int i = 0; i < text.length(); i++) {
            // Reads the text as a number in base order.length(): with order "0123456789", "102"
            // gives ((1)*10+0)*10+2 = 102, and leading zero characters such as in "007" drop to 7.
            value = value * order.length() + order.indexOf(text.charAt(i));
        }
        return value;
    }

    private int columnCount() {
        // Outside a roll, the text has one column per character.
        if (mOrder == null || mProgress >= 1f) {
            return mText.length();
        }
        int columns = 1;
        long max = Math.max(mFromValue, mToValue);
        // Counts the digits of the larger value: 102 in base 10 becomes 10, then 1, then 0, giving
        // 3 columns; a value of 0 gives 1 column.
        while ((max /= mOrder.length()) > 0) {
            columns++;
        }
        return columns;
    }

    private float columnWidth() {
        float width = 0;
        // Measures the order's characters while an order is active, otherwise the text's, so
        // columns don't change width as digits roll.
        String chars = mOrder != null ? mOrder : mText.toString();
        for (int i = 0; i < chars.length(); i++) {
            width = Math.max(width, mPaint.measureText(chars, i, i + 1));
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        int width = (int) Math.ceil(columnCount() * columnWidth()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        int columns = columnCount();
        float columnWidth = columnWidth();
        float left = getPaddingLeft();
        float free = getWidth() - getPaddingLeft() - getPaddingRight() - columns * columnWidth;
        // Resolved for the layout direction, so START means left in left-to-right and right in
        // right-to-left; vertical gravity is not used, and the line is always centred.
        int horizontal = Gravity.getAbsoluteGravity(mGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.CENTER_HORIZONTAL) {
            left += free / 2;
        } else if (horizontal == Gravity.RIGHT) {
            left += free;
        }
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - lineHeight) / 2;
        float baseline = top - fm.ascent;
        canvas.save();
        // Clipped to the one line, which hides characters rolled above or below it.
        canvas.clipRect(getPaddingLeft(), top, getWidth() - getPaddingRight(), top + lineHeight);
        for (int c = 0; c < columns; c++) {
            // x is the column's centre; drawChar centres each character on it by that character's
            // own width.
            float x = left + c * columnWidth + columnWidth / 2;
            if (mOrder == null || mProgress >= 1f) {
                drawChar(canvas, mText.subSequence(c, c + 1), x, baseline);
            } else {
                // The leftmost column holds the highest place: with 3 columns, column 0 is place
                // 2.
                drawRollingColumn(canvas, columns - 1 - c, x, baseline, lineHeight);
            }
        }
        canvas.restore();
    }

    /**
     * A column of place p shows the value's digits above that place; between two of them it shows
     * both, moved by the fraction already rolled. A leading zero shows nothing.
     */
    private void drawRollingColumn(Canvas canvas, int place, float x, float baseline, float lineHeight) {
        int base = mOrder.length();
        double unit = Math.pow(base, place);
        // Example, 98 to 102 in base 10 at halfway: place 0 runs from 98 to 102 and is at 100 with
        // fraction 0, so "0" sits still; place 2 runs from 0 to 1 and is at 0.5, so the blank
        // leading zero is moving out while "1" is half rolled in.
        double from = Math.floor(mFromValue / unit);
        double to = Math.floor(mToValue / unit);
        double current = from + (to - from) * mProgress;
        long lower = (long) Math.floor(current);
        float fraction = (float) (current - lower);
        // With sign 1, the lower digit moves down by the fraction of a line and the next digit
        // follows one line above it; sign -1 mirrors this.
        float shift = fraction * lineHeight * mStrategy.direction.sign;
        drawDigit(canvas, lower, place, x, baseline + shift);
        if (fraction > 0) {
            drawDigit(canvas, lower + 1, place, x, baseline + shift - lineHeight * mStrategy.direction.sign);
        }
    }

    private void drawDigit(Canvas canvas, long columnValue, int place, float x, float baseline) {
        // columnValue counts all digits from this place up, so 0 above place 0 is a leading zero;
        // place 0 always draws, showing the order's first char for 0.
        if (columnValue == 0 && place > 0) {
            return;
        }
        // The place's own digit is the value modulo the base: value 102 gives 10 at place 1, which
        // is drawn as digit 0.
        int digit = (int) (columnValue % mOrder.length());
        drawChar(canvas, mOrder.subSequence(digit, digit + 1), x, baseline);
    }

    private void drawChar(Canvas canvas, CharSequence ch, float centerX, float baseline) {
        canvas.drawText(ch, 0, 1, centerX - mPaint.measureText(ch, 0, 1) / 2, baseline, mPaint);
    }
}
