/*
 * Draws one item title at a time as text scrolling to the left, cycles through a list of
 * Information items, and reports the shown index on click. startScroll loads the current title
 * through setViewText, which calls setTextContent and init to measure the text and reset the
 * scroll position. While isStarting is true, onDraw draws at an x derived from step, advances step
 * by 3, invalidates itself, and switches to the next title when the text wraps. stopScroll only
 * clears the flag, so the text freezes where it is.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import java.util.ArrayList;
import java.util.List;

/***
 * 滚动多条文字
 *
 ***/
@SuppressLint("AppCompatCustomView")
public class MuchMarqueeView extends AppCompatTextView {
    private float textLength = 0f;//文本长度
    private float viewWidth = 0f;
    private float step = 0f;//文本的横坐标
    private float y = 0f;//文本的纵坐标
    /**
     * init sets this so that x = this - step puts the first title at 0 and later titles at
     * viewWidth.
     */
    private float temp_view_plus_text_length = 0.0f;//用于计算的临时变量
    /**
     * The wrap limit for step; once step passes it, step is reset to textLength.
     */
    private float temp_view_plus_two_text_length = 0.0f;//用于计算的临时变量
    public boolean isStarting = false;//是否开始滚动
    private Paint paint = null;//画笔
    private String text = "";

    /**
     * The x of the previous frame, compared with the current x to detect a jump from negative back
     * to non-negative.
     */
    private float lastIndex = 0.0f;

    private List<Information> informationList = new ArrayList<>();

    /**
     * Index of the item being shown; it is also the position passed to the click listener.
     */
    private int marqueeIndex = 0;

    private OnMarqueeItemListener marqueeItemListener;

    private WindowManager windowManager;

    public void setWindowManager(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    public void setStrings(List<Information> name) {
        informationList = name;
        // Only resets the index; the text changes when setViewText next runs.
        marqueeIndex = 0;
    }

    public void setMarqueeItemListener(OnMarqueeItemListener listener) {
        marqueeItemListener = listener;
    }

    public MuchMarqueeView(Context context) {
        this(context, null);
    }

    public MuchMarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MuchMarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A click reports the index of the title currently shown.
        setOnClickListener(v -> {
            if (marqueeItemListener != null) {
                marqueeItemListener.onItemListener(marqueeIndex);
            }

        });
    }

    public interface OnMarqueeItemListener {
        void onItemListener(int position);
    }


    /**
     * 开始滚动
     */
    public void startScroll() {
        if (!isStarting) {
            try {
                isStarting = true;
                setViewText();
                invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * 停止滚动
     */
    public void stopScroll() {
        if (isStarting) {
            try {
                isStarting = false;
                invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void setViewText() {
        // Wraps back to the first item after the last. With an empty list, get throws, and the
        // callers' catch blocks print and swallow the exception.
        if (marqueeIndex == informationList.size()) {
            marqueeIndex = 0;
        }
        setTextContent(informationList.get(marqueeIndex).informationTitle);

    }

    private float currentScrollX;// 当前滚动的位置
    private long switchSecondTime = 0;

    /**
     * 设置内容
     */
    public void setTextContent(String str) {
        this.setText(str);
        init();
    }

    /**
     * 初始化
     */
    public void init() {
        try {
            paint = getPaint();
            try {
                // An empty or unparseable configured colour falls back to the fixed default
                // colour.
                if (!TextUtils.isEmpty(ServerConfig.itemTitleTextColor)) {
                    paint.setColor(Color.parseColor(ServerConfig.itemTitleTextColor));
                } else {
                    paint.setColor(Color.parseColor("#424242"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                paint.setColor(Color.parseColor("#424242"));
            }

            paint.setTextSize(UIUtils.dip2px(getContext(), 16));
            text = getText().toString();
            textLength = paint.measureText(text);
            // Before layout, getWidth returns 0. The display width is used instead when a
            // WindowManager was supplied; otherwise the width stays 0.
            viewWidth = getWidth();
            if (viewWidth == 0) {
                if (windowManager != null) {
                    Display display = windowManager.getDefaultDisplay();
                    viewWidth = display.getWidth();

                }
            }
            // The first item starts flush at x = 0. Later items start at x = viewWidth, off the
            // right edge, and move left until x drops below -textLength, where step passes the
            // wrap limit. Example: viewWidth 300 and textLength 100 give x from 300 down to about
            // -100.
            if (marqueeIndex == 0) {
                step = textLength;
                temp_view_plus_text_length = textLength;
                temp_view_plus_two_text_length = textLength * 2;
            } else {
                step = textLength;
                temp_view_plus_text_length =  viewWidth + textLength;
                temp_view_plus_two_text_length =  viewWidth + textLength * 2;
            }
            // The baseline is the text size plus the top padding.
            y = getTextSize() + getPaddingTop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @param canvas
     * @see TextView#onDraw(Canvas)
     */
    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is never called, so only the text field is drawn, with this paint, in place
        // of the view's normal text rendering.
        try {
            lastIndex = currentScrollX;
            canvas.drawText(text, temp_view_plus_text_length - step, y, paint);
            currentScrollX = temp_view_plus_text_length - step;
            // Detects a wrap: the last frame was left of 0 and this one is not, which happens
            // right after step was reset to textLength. The 200 ms guard skips a wrap that comes
            // just after the exact-match switch below.
            if (lastIndex < 0 && currentScrollX >= 0 && System.currentTimeMillis() - switchSecondTime > 200) {
                marqueeIndex++;
                setViewText();
            }

            // Fires only when step lands exactly on twice temp_view_plus_text_length. For the
            // first item that value is the wrap limit 2 * textLength, which steps of 3 reach only
            // when textLength is a multiple of 3. Stamping switchSecondTime keeps the next frame's
            // wrap check from advancing a second time.
            if (step - temp_view_plus_text_length * 2 == 0) {
                marqueeIndex++;
                switchSecondTime = System.currentTimeMillis();
                setViewText();
            }

            if (!isStarting) {
                return;
            } else {
                // Three pixels per frame; the invalidate call below keeps frames coming while
                // scrolling.
                step += 3;// 文本移动的速度
                if (step > temp_view_plus_two_text_length)
                    step = textLength;
                invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loss of view or window focus is not passed to the superclass. Together with isFocused always
     * returning true, the view keeps behaving as focused.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        if (focused)
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        if (focused)
            super.onWindowFocusChanged(focused);
    }

    @Override
    public boolean isFocused() {
        return true;
    }


}
