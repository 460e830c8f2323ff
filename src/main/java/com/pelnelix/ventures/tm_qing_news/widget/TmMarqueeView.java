/*
 * Single-line text view that, once its text is wider than the available width, scrolls it sideways
 * in a loop with pauses instead of truncating it. `init` must run after the text is set; it
 * measures the text, picks the width and builds a doubled string separated by spaces.
 * `startScroll` and `stopScroll` flip `isStarting`, and `onDraw` advances `step` by SPEED each
 * frame and redraws the doubled string shifted left by `step`. The view always reports itself
 * focused, and focus-loss callbacks never reach the parent TextView.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;

public class TmMarqueeView extends AppCompatTextView {

    /**
     * 保存整条循环文字的长度
     */
    private float textLength = 0f;

    /**
     * 整条空格效果的字符串长度
     */
    private float spaceTextLength = 0f;

    /**
     * 控件可视长度
     */
    private float viewWidth = 0f;

    /**
     * 文字当前滚动到的长度
     */
    private float step = 0f;

    /**
     * Y轴
     */
    private float y = 0f;

    /**
     * 第一次时，文字的长度+控件长度
     */
    private float temp_view_plus_text_length = 0.0f;

    /**
     * 循环后，文字的长度+控件长度
     */
    private float temp_view_plus_two_text_length = 0.0f;

    /**
     * 是否开始滚动
     */
    public boolean isStarting = false;

    /**
     * 设置滚动速度的
     */
    private static final int SPEED = 3;

    /**
     * 原始文本
     */
    private String text = "";

    private Paint paint = null;

    /**
     * 溢出的字符串
     */
    private String overText = "";

    /**
     * 溢出字符串的长度
     */
    private float overTextLength = 0f;

    private boolean isFirstScrolled = false;

    /**
     * Gap drawn between the two copies of the text in the looping string.
     */
    private static final String SPACE_STR = "              ";

    private boolean isOverFlowed;

    public TmMarqueeView(Context context) {
        super(context);
    }

    public TmMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TmMarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(WindowManager windowManager) {
        paint = getPaint();
        try {
            // Uses the configured title color, falling back to the fixed grey when that color is
            // empty or fails to parse.
            if (!TextUtils.isEmpty(ServerConfig.itemTitleTextColor)) {
                paint.setColor(Color.parseColor(ServerConfig.itemTitleTextColor));
            } else {
                paint.setColor(Color.parseColor("#424242"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            paint.setColor(Color.parseColor("#424242"));
        }
        paint.setTextSize(UIUtils.dip2px(getContext(), 16f));
        text = getText().toString();
        textLength = paint.measureText(text);
        viewWidth = getWidth();
        // When a window manager is given, the full display width replaces the view's own width.
        if (windowManager != null) {
            viewWidth = windowManager.getDefaultDisplay().getWidth();
        }

        // Text counts as overflowing when it is wider than the available width minus 135 px; only
        // overflowing text ever scrolls.
        if (textLength > (viewWidth - 135f)) {
            isOverFlowed = true;
            spaceTextLength = paint.measureText(SPACE_STR);
            // Two copies joined by spaces let the wrap back to step 0 look seamless.
            overText = text + SPACE_STR + text;
            overTextLength = textLength * 2 + spaceTextLength;
        } else {
            isOverFlowed = false;
        }

        step = textLength;
        temp_view_plus_text_length = viewWidth + textLength;
        temp_view_plus_two_text_length = viewWidth + textLength * 2;
        y = getTextSize() + getPaddingTop();
    }

    public void startScroll() {
        // Has no effect on text that fits, so `init` must have run first.
        if (isOverFlowed) {
            isStarting = true;
            isFirstScrolled = false;
            invalidate();
        }
    }

    public void stopScroll() {
        isStarting = false;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isStarting && isOverFlowed) {
            // Worked case: with textLength 500, space 100 and viewWidth 400, overTextLength is
            // 1100 and allShowWidth is 700. When step lands in the range 698 to 700 it jumps to
            // 100, which shows the same pixels as the first copy.
            step = step + SPEED;
            if (step >= overTextLength) {
                step = 0f;
            } else {

                int allShowWidth = (int) (overTextLength-viewWidth);

                // The range is SPEED wide, so a step advancing by 3 lands in it once per pass.
                if(step<=allShowWidth&&step>=(allShowWidth-SPEED+1)){
                    step = textLength - viewWidth;
                }
            }
            canvas.drawText(overText, -step, y, paint);
            // Waits 2 s at step 0 and when the second copy reaches the left edge (step within
            // SPEED of textLength plus the space width). Every other frame redraws immediately.
            if (step == 0F) {
                this.postInvalidateDelayed(2000);
            } else if (step <= (textLength +spaceTextLength) && step >= (textLength +spaceTextLength-SPEED+1)) {
                this.postInvalidateDelayed(2000);
            } else {
                invalidate();
            }
        } else {
            // Text that is not scrolling is drawn unshifted from x = 0.
            canvas.drawText(text, 0, y, paint);
        }

    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        // Focus-loss events are dropped, so the TextView never handles losing focus.
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        if (focused) {
            super.onWindowFocusChanged(focused);
        }
    }

    @Override
    public boolean isFocused() {
        // Always reporting focused keeps the view treated as focused at all times.
        return true;
    }
}
