/*
 * A ReplacementSpan that draws the text at 10dp on a small rounded badge with a background colour.
 * getSize sorts the text by what it contains: the literals 置顶, 今天, 明天 or 后天, two state strings
 * from resources, or a long text with '-' and ':'. For each case it measures a fixed sample string
 * instead of the real text. The first measurement and the font offsets are cached in fields that
 * draw reuses, so draw depends on an earlier getSize call.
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

public class TopSpan extends ReplacementSpan {

    private Paint.FontMetricsInt mFontMetricsInt = new Paint.FontMetricsInt();
    private Rect mRect = new Rect();
    private int mPaddingH = 10;
    private int bgColor;
    private int textColor;
    /**
     * 上标宽度
     */
    private int mTopWidth;
    private float mOffsetTop;
    private float mOffsetBottom;
    private Context context;

    private float textSmallHeight;

    private float descent;

    public TopSpan(Context context, int bgColor, int textColor) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.context = context;
    }

    /**
     * Only the first call measures anything. Later calls return that first width even when a
     * different sample string is passed in.
     */
    private int getTopWidth(Paint paint, String text) {
        if (mTopWidth == 0) {
            // 返回包围整个字符串的最小的一个Rect区域
            paint.getTextBounds(text, 0, text.length(), mRect);

            paint.getFontMetricsInt(mFontMetricsInt);
            mOffsetTop = mFontMetricsInt.top - mRect.top;
            mOffsetBottom = mFontMetricsInt.bottom - mRect.bottom;

            float textSize = paint.getTextSize();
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

        int timeWidth = 0;
        int timeWidth1 = 0;
        int timeWidth2 = 0;
        int timeWidth3 = 0;
        int timeWidth4 = 0;

        // Because && binds tighter than ||, this branch is taken in three cases: the text has 今天
        // and lacks 置顶; or it has 明天 at all; or it has 后天, contains ':' and is longer than 7
        // characters.
        if (!timeStr.contains("置顶") && timeStr.contains("今天") || timeStr.contains(
                "明天") || timeStr.contains("后天") && timeStr.contains(":")
                && timeStr.length() > 7) {
            timeWidth1 = getTopWidth(paint, "今天18:50");
            timeWidth2 = mPaddingH * 3;
            // The result is the sample width plus three paddings plus 10, for example 60 + 30 + 10
            // = 100.
            timeWidth = timeWidth1 + timeWidth2 + 10;
        } else if (!timeStr.contains("置顶") && timeStr.contains(
                context.getResources().getString(R.string.tm_qing_news_live_state_now))) {
            timeWidth3 = getTopWidth(paint,
                    "·" + context.getResources().getString(R.string.tm_qing_news_live_state_now));
            timeWidth4 = mPaddingH * 3;
            timeWidth = timeWidth3 + timeWidth4;
        } else if (!timeStr.contains("置顶") && text.length() > 15
                && timeStr.contains("-") && timeStr.contains(":")) {
            timeWidth1 = getTopWidth(paint, "2020-09-15 09:52:12");
            timeWidth2 = mPaddingH * 3;
            timeWidth = timeWidth1 + timeWidth2;
        } else if (!timeStr.contains("置顶") && timeStr.contains(
                context.getResources().getString(R.string.tm_qing_news_live_state_after))) {
            timeWidth3 = getTopWidth(paint,
                    context.getResources()
                            .getString(R.string.tm_qing_news_live_state_after));
            timeWidth4 = mPaddingH * 3;
            timeWidth = timeWidth3 + timeWidth4;
        } else {
            //  置顶
            timeWidth1 = getTopWidth(paint, "置顶");
            timeWidth2 = mPaddingH * 2;
            timeWidth = timeWidth1 + timeWidth2 + 10;
        }
        return timeWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
        canvas.save();
        int indexTime = paint.getColor();
        paint.setColor(bgColor);
        // The badge spans only mTopWidth plus two paddings, so any extra width from getSize stays
        // as empty space after it.
        canvas.drawRoundRect(
                new RectF(x, top - mOffsetTop, x + mTopWidth + mPaddingH * 2,
                        bottom - mOffsetBottom),
                CommonUtils.dip2px(context, 2), CommonUtils.dip2px(context, 2), paint);
        paint.setTextSize(CommonUtils.dip2px(context, 10));
        paint.setColor(textColor);

        // The baseline is centred the same way as in SlowLiveSpan, using the small text height and
        // descent cached by getTopWidth.
        float baseLineY = bottom - mOffsetBottom
                - (((bottom - mOffsetBottom - top + mOffsetTop) - textSmallHeight) / 2 + descent);

        // The text starts one padding (10 px) inside the badge.
        canvas.drawText(text, start, end, x + mPaddingH, baseLineY, paint);
        paint.setColor(indexTime);
        canvas.restore();
    }
}
