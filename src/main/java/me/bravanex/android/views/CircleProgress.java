/*
 * Draws a circular progress indicator in four layers: a filled disc in the secondary color, an
 * inner hole disc that leaves a ring as wide as the stroke, a round-capped arc over that ring for
 * the progress fraction, and optional centered text. Values come from XML attributes in init or
 * from the public setters, and each setter stores its value and calls invalidate so onDraw
 * repaints. A single Paint is shared by all drawing steps and is reset before each one, so every
 * step sets its own style, color and typeface.
 */
package me.bravanex.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * 圆形进度按钮
 *
 *  <me.bravanex.android.views.CircleProgress
 *          android:id="@+id/your_progress"
 *          android:layout_width="80dp"
 *          android:layout_height="80dp"
 *          android:layout_gravity="center"
 *          app:circle_progress_progress="0.4"
 *          app:circle_progress_is_reverse="false"
 *          app:circle_progress_color="#209AE9"
 *          app:circle_progress_second_color="#49AAEC"
 *          app:circle_progress_stroke_width="6dp"
 *          app:circle_progress_text_color="#ff7700"
 *          app:circle_progress_text_size="14sp"
 *          app:circle_progress_text_style="bold"
 *          app:circle_progress_hole_color="@android:color/black"/>
 *
 *
 */
public class CircleProgress extends View {

    /**
     * 字体常规
     */
    private static final int NORMAL = 0;

    /**
     * 字体加粗
     */
    private static final int BOLD = 1;

    /**
     * 字体倾斜
     */
    private static final int ITALIC = 2;

    /**
     * 文字大小
     */
    private int mTextSize = 20;

    /**
     * 文字颜色
     */
    private int mTextColor = 0xFF333333;

    /**
     * 进度颜色
     */
    private int mProgressColor = 0xFFF7622E;

    /**
     * 中心圆颜色
     */
    private int mHoleColor = Color.WHITE;

    /**
     * 二级进度颜色
     */
    private int mSecondProgressColor = 0xFFFBE1D6;

    /**
     * 当前进度
     */
    private float mProgress;

    /**
     * 是否逆向
     */
    private boolean mIsReverse;

    /**
     * 线宽
     */
    private int mStrokeWidth = 20;

    /**
     * 字体样式
     */
    private int mTextStyle = NORMAL;

    /**
     * 画笔
     */
    private Paint mPaint;

    /**
     * 显示进度文字
     */
    private String mProgressText;

    /**
     * 基线
     */
    private float mOffsetBaseLine;

    /**
     * Without attributes no progress text is set, so the center stays empty until a setter
     * supplies text.
     */
    public CircleProgress(Context context) {
        super(context);
        init(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Each attribute falls back to the current field value, so the field initialisers act as
     * defaults. setTextStyle runs before calculateSize so the font metrics used for the baseline
     * reflect the chosen typeface.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgress);
            mTextSize = typedArray.getDimensionPixelSize(R.styleable.CircleProgress_circle_progress_text_size, mTextSize);
            mTextColor = typedArray.getColor(R.styleable.CircleProgress_circle_progress_text_color, mTextColor);
            mProgressColor = typedArray.getColor(R.styleable.CircleProgress_circle_progress_color, mProgressColor);
            mSecondProgressColor = typedArray.getColor(R.styleable.CircleProgress_circle_progress_second_color, mSecondProgressColor);
            mHoleColor = typedArray.getColor(R.styleable.CircleProgress_circle_progress_hole_color, mHoleColor);
            mStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.CircleProgress_circle_progress_stroke_width, mStrokeWidth);
            mIsReverse = typedArray.getBoolean(R.styleable.CircleProgress_circle_progress_is_reverse, false);
            mTextStyle = typedArray.getInt(R.styleable.CircleProgress_circle_progress_text_style, mTextStyle);
            mProgress = typedArray.getFloat(R.styleable.CircleProgress_circle_progress_progress, 0.0f);
            // Progress is a fraction shown as a two-decimal percentage: 0.4 becomes "40.00%".
            mProgressText = String.format(Locale.CHINESE, "%.2f%%", mProgress * 100);
            typedArray.recycle();
        }
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        setTextStyle();
        calculateSize();
    }

    /**
     * 计算文字基线偏移
     */
    private void calculateSize() {
        mPaint.setTextSize(mTextSize);
        // Ascent is negative and descent positive, so half the text height minus descent is the
        // distance from the vertical center down to the baseline. Example: ascent -20 and descent
        // 5 give 25/2 - 5 = 7.5, and drawing at centerY + 7.5 spans the glyph box from centerY -
        // 12.5 to centerY + 12.5.
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // 基线垂直居中
        mOffsetBaseLine = (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;
    }

    /**
     * 设置当前最新进度
     *
     * @param currentProgress 当前进度
     */
    public void setProgress(float currentProgress) {
        // Passing null text clears the center label, so this overload shows the ring with no text.
        setProgress(currentProgress, null);
    }

    /**
     * 设置进度和名称
     *
     * @param currentProgress    当前进度
     * @param currentProgressStr 当前进度文字
     */
    public void setProgress(float currentProgress, String currentProgressStr) {
        // No clamping: a value at or below zero hides the arc, and one above 1 sweeps past 360
        // degrees, which draws a full ring.
        this.mProgress = currentProgress;
        this.mProgressText = currentProgressStr;
        invalidate();
    }

    /**
     * 自动设置进度
     */
    public void setProgressText(float currentProgress) {
        setProgress(currentProgress, String.format(Locale.CHINESE, "%.2f%%", currentProgress * 100));
    }

    /**
     * 重新设置文本字体
     */
    public void setTextSize(int textSize) {
        this.mTextSize = textSize;
        // The baseline offset depends on the text size, and drawText reads it without recomputing
        // it.
        calculateSize();
        invalidate();
    }

    /**
     * 重新设置文本颜色
     */
    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
        invalidate();
    }

    /**
     * 重新设置进度条颜色
     */
    public void setProgressColor(int progressColor) {
        this.mProgressColor = progressColor;
        invalidate();
    }

    /**
     * 重新设置二级进度条颜色
     */
    public void setSecondProgressColor(int secondProgressColor) {
        this.mSecondProgressColor = secondProgressColor;
        invalidate();
    }

    /**
     * 重新设置圆心颜色
     */
    public void setHoleColor(int holeColor) {
        this.mHoleColor = holeColor;
        invalidate();
    }

    /**
     * 设置圆环宽度
     */
    public void setStrokeWidth(int strokeWidth) {
        this.mStrokeWidth = strokeWidth;
        invalidate();
    }

    /**
     * The draw calls must keep their order because each layer paints over the last: the hole cuts
     * the secondary disc into a ring, the arc lies on that ring, and the text sits on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getPaddingStart() + (getWidth() - getPaddingStart() - getPaddingEnd()) / 2.0f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2.0f;
        // Radius is half the shorter padded side less 2 px. Example: an 80x80 view with no padding
        // gives center (40, 40) and radius 38.
        float radius = (Math.min(getWidth() - getPaddingStart() - getPaddingEnd(), getHeight() - getPaddingTop() - getPaddingBottom()) / 2.0f) - 2.0f;
        // 画二级
        drawSecond(canvas, centerX, centerY, radius);
        // 画中心圆
        drawHole(canvas, centerX, centerY, radius);
        // 画进度
        drawProgress(canvas, centerX, centerY, radius);
        // 画显示文字
        drawText(canvas, centerX, centerY);
    }

    /**
     * 画二级进度
     */
    private void drawSecond(Canvas canvas, float centerX, float centerY, float radius) {
        // Fills the whole disc; the hole drawn next covers its middle, leaving only an outer ring
        // of mStrokeWidth in this color.
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mSecondProgressColor);
        canvas.drawCircle(centerX, centerY, radius, mPaint);
    }

    /**
     * 画中心圆
     */
    private void drawHole(Canvas canvas, float centerX, float centerY, float radius) {
        // Example: radius 38 with stroke 6 gives a hole of radius 32, so the visible ring is 6 px
        // wide.
        float holeRadius = radius - mStrokeWidth;
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mHoleColor);
        canvas.drawCircle(centerX, centerY, holeRadius, mPaint);
    }

    /**
     * 画圆形进度
     */
    private void drawProgress(Canvas canvas, float centerX, float centerY, float radius) {
        if (mProgress <= 0.0f) {
            return;
        }
        // A stroke is centered on its path, so a path radius of radius minus half the stroke makes
        // the band run from the hole edge to the outer edge. Example: 38 - 3 = 35, covering 32 to
        // 38.
        float progressRadius = radius - mStrokeWidth / 2.0f;
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(mProgressColor);
        // Example: 0.4 sweeps 144 degrees clockwise from the top, which is -90 degrees.
        float angle = mProgress * 360.0f;
        // In reverse mode the same clockwise arc is drawn on a canvas rotated back by the sweep,
        // so the arc ends at the top and appears to grow counterclockwise. Example: 0.25 covers
        // the quadrant from the left side up to the top. The save and restore keep the rotation
        // off the text drawn later.
        if (mIsReverse) {
            canvas.save();
            canvas.rotate(-angle, centerX, centerY);
            canvas.drawArc(
                    centerX - progressRadius,
                    centerY - progressRadius,
                    centerX + progressRadius,
                    centerY + progressRadius,
                    -90.0f, angle, false, mPaint);
            canvas.restore();
        } else {
            canvas.drawArc(
                    centerX - progressRadius,
                    centerY - progressRadius,
                    centerX + progressRadius,
                    centerY + progressRadius,
                    -90.0f, angle, false, mPaint);
        }
    }

    /**
     * 画显示文字
     */
    private void drawText(Canvas canvas, float centerX, float centerY) {
        // Null or empty text skips drawing. The reset clears the typeface, so the style is applied
        // again here.
        if (!TextUtils.isEmpty(mProgressText)) {
            mPaint.reset();
            mPaint.setTextSize(mTextSize);
            mPaint.setColor(mTextColor);
            setTextStyle();
            mPaint.setAntiAlias(true);
            float textWidth = mPaint.measureText(mProgressText);
            float xCoordinates = centerX - textWidth / 2;
            canvas.drawText(mProgressText, xCoordinates, centerY + mOffsetBaseLine, mPaint);
        }
    }

    /**
     * Style 1 gives bold and 2 gives italic. Any other value leaves the paint's current typeface,
     * which after a reset is the default.
     */
    private void setTextStyle() {
        switch (mTextStyle) {
            case BOLD:
                mPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case ITALIC:
                mPaint.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                break;
            default:
                break;
        }
    }

}
