/*
 * A ReplacementSpan that draws a small rounded badge holding the text at a 10dp size. It checks
 * which of three state strings from resources the whole text contains, and sizes the badge from
 * that string. The first measurement is cached in fields, and draw reuses those fields, so getSize
 * must run before draw. When the text contains the second state string, three rising bars are
 * drawn before the text and the text is shifted right.
 */
package com.pelnelix.ventures.tm_qing_news.widget.label;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;

public class SlowLiveSpan extends ReplacementSpan {

    private Paint.FontMetricsInt mFontMetricsInt = new Paint.FontMetricsInt();

    private Rect mRect = new Rect();
    private int mPaddingH = 10;
    private int bgColor;
    private int textColor;
    /**
     * 上标宽度
     */
    private int mTopWidth;
    /**
     * These hold the gap between the font box and the glyph bounds at the paint's original size,
     * so the badge hugs the glyphs rather than the whole line.
     */
    private float mOffsetTop;
    private float mOffsetBottom;

    /**
     * The 10dp text height and descent are kept so draw can centre the baseline inside the badge.
     */
    private float textSmallHeight;
    private float descent;

    private Context context;
    private String liveState1;
    private String liveState2;
    private String liveState3;

    public SlowLiveSpan(int bgColor, int textColor, Context context) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.context = context;
        this.liveState1 = context.getResources()
                .getString(R.string.tm_qing_news_live_state_before);
        this.liveState2 = context.getResources().getString(R.string.tm_qing_news_live_state_now);
        this.liveState3 = context.getResources()
                .getString(R.string.tm_qing_news_live_state_after);
    }

    private int getTopWidth(Paint paint, String text) {
        // The cache test is only mTopWidth == 0, so the first string measured fixes every later
        // result, even for a different state string.
        if (mTopWidth == 0) {
            // 返回包围整个字符串的最小的一个Rect区域
            paint.getTextBounds(text, 0, text.length(), mRect);

            paint.getFontMetricsInt(mFontMetricsInt);
            // Both values are negative above the baseline; for example, a font top of -30 and a
            // glyph top of -24 give -6.
            mOffsetTop = mFontMetricsInt.top - mRect.top;
            mOffsetBottom = mFontMetricsInt.bottom - mRect.bottom;

            float textSize = paint.getTextSize();
            // The text size is switched to 10dp only while measuring and restored below, so the
            // caller's paint keeps its size.
            paint.setTextSize(CommonUtils.dip2px(context, 10));
            mTopWidth = (int) paint.measureText(text);
            paint.getFontMetricsInt(mFontMetricsInt);
            textSmallHeight = mFontMetricsInt.descent - mFontMetricsInt.ascent;
            descent = mFontMetricsInt.descent;
            paint.setTextSize(textSize);
        }
        return mTopWidth;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        String timeStr = text.toString();
        int time2Width = 0;
        int text2Width = 0;
        // The second state is checked first, then the third; text containing neither falls to the
        // first state.
        if (timeStr.contains(liveState2)) {
            time2Width = getTopWidth(paint, liveState2);
            // This adds 10 px per character of the state string, so a 2-character string adds 20.
            text2Width = liveState2.length() * mPaddingH;
        } else if (timeStr.contains(liveState3)) {
            time2Width = getTopWidth(paint, liveState3);
            text2Width = liveState3.length() * mPaddingH;
        } else {
            time2Width = getTopWidth(paint, liveState1);
            text2Width = liveState1.length() * mPaddingH;

        }
        return time2Width + text2Width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {

        canvas.save();

        String timeStr = text.toString();

        int originColor = paint.getColor();
        paint.setColor(bgColor);
        // The right edge is the measured width plus two paddings plus 17 px. With mOffsetTop = -6,
        // the top sits 6 px below the line top.
        canvas.drawRoundRect(
                new RectF(x, top - mOffsetTop, x + mTopWidth + mPaddingH * 2 + 17,
                        bottom - mOffsetBottom),
                CommonUtils.dip2px(context, 2),
                CommonUtils.dip2px(context, 2), paint);
        paint.setTextSize(CommonUtils.dip2px(context, 10));
        paint.setColor(textColor);

        // This centres the 10dp text: take (badge height minus small text height) / 2, add the
        // descent, and subtract the result from the badge bottom. For example, a badge from 100 to
        // 130 with height 14 and descent 3 gives 130 - (8 + 3) = 119.
        float baseLineY = bottom - mOffsetBottom
                - (((bottom - mOffsetBottom - top + mOffsetTop) - textSmallHeight) / 2 + descent);
        int drawTimeNum = 2;
        if (timeStr.contains(liveState2)) {
            drawTimeNum = 3;
            // The three bars are each 2 px wide and 9, 14 and 19 px tall, and each ends 2 px below
            // the baseline.
            canvas.drawRect(x + 7, baseLineY - 7, x + 9, baseLineY + 2, paint);
            canvas.drawRect(x + 15, baseLineY - 12, x + 17, baseLineY + 2, paint);
            canvas.drawRect(x + 23, baseLineY - 17, x + 25, baseLineY + 2, paint);
        }

        // The text starts 20 px in, or 30 px in when the bars are drawn.
        canvas.drawText(text, start, end, x + mPaddingH * drawTimeNum, baseLineY, paint);
        paint.setColor(originColor);

        canvas.restore();
    }
}
