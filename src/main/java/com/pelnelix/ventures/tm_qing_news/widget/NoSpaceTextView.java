/*
 * A TextView that trims the font's blank space above its first line and below its last line on
 * every measure. onMeasure runs the superclass measure and then removeSpace. removeSpace sets the
 * top padding from the first line's glyph bounds and cuts the last line's unused descent from the
 * measured height. After setText, removeSpace also measures once more, so the new text is measured
 * with the padding it has just set.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class NoSpaceTextView extends AppCompatTextView{
    /**
     * Field initializers run after the TextView constructor, so a setText made during construction
     * does not leave this true; only later setText calls raise it.
     */
    private boolean mRefreshMeasure = false;
    private Rect mRect = new Rect();

    public NoSpaceTextView(Context context) {
        super(context);
    }

    public NoSpaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoSpaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        removeSpace(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        mRefreshMeasure = true;

    }
    private void removeSpace(int widthMeasureSpec, int heightMeasureSpec) {
        int line = 0;
        int top;
        int bottom;

        String[] linesText = getLinesText();

        if (linesText.length <= 0) {
            return;
        }
        TextPaint paint = getPaint();
        mRect.set(0, 0, 0, 0);
        // 解决个别手机 第一行顶部 padding 问题
        String firstLineText = linesText[line];
        paint.getTextBounds(firstLineText, 0, firstLineText.length(), mRect);


        Paint.FontMetricsInt fontMetricsInt = new Paint.FontMetricsInt();
        paint.getFontMetricsInt(fontMetricsInt);
        top = fontMetricsInt.top - mRect.top;

        // The top padding is computed fresh rather than added to the current one, so repeated
        // measures do not pile it up; left, right and bottom padding are kept.
        setPadding(getPaddingLeft(), top + getTopPaddingOffset(),
                getPaddingRight(), getPaddingBottom());

        // 解决个别手机 最后一行底部 padding 问题
        line = linesText.length - 1;
        String lastLineText = linesText[line];
        paint.getTextBounds(lastLineText, 0, lastLineText.length(), mRect);

        bottom = fontMetricsInt.bottom - mRect.bottom;

        // Trimmed before the extra measure; when that measure runs, its own removeSpace call trims
        // its result and replaces this one.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() - bottom);
        if(mRefreshMeasure){
            mRefreshMeasure = false;
            // The flag is cleared first, so the nested onMeasure does not measure yet again and
            // recursion stops after one level.
            measure(widthMeasureSpec,heightMeasureSpec);
        }
    }
    /**
     * 获取textView中的每一行显示过的文本列表
     */
    private String[] getLinesText() {
        int lineCount = getLineCount();

        String[] linesText = new String[lineCount];

        String text = getText().toString();


        Layout layout = getLayout();

        int startPosition = 0;
        int endPosition;

        for (int i = 0; i < lineCount; i++) {
            endPosition = layout.getLineEnd(i);
            linesText[i] = text.substring(startPosition, endPosition);
            startPosition = endPosition;
        }

        return linesText;
    }
}
