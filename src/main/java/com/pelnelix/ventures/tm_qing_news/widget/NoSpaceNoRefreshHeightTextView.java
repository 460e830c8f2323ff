/*
 * A TextView that trims the blank space the font leaves above the first line and below the last
 * line, then keeps its height after the first measure. On the first onMeasure, removeSpace
 * compares the font metrics with the glyph bounds of the first and last lines. It moves the top
 * padding by the top difference, measures again and cuts the bottom surplus from the measured
 * height. Nothing sets the flag back, so later measures keep the plain superclass size.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Description:去掉当前行间距,且高度不再改变的自定义 TextView
 */
public class NoSpaceNoRefreshHeightTextView extends AppCompatTextView{
    /**
     * True only until the first trimming pass; setText does not raise it again, so new text is not
     * trimmed.
     */
    private boolean mRefreshMeasure = true;
    private Rect mRect;

    public NoSpaceNoRefreshHeightTextView(Context context) {
        super(context);
        mRect = new Rect();
    }

    public NoSpaceNoRefreshHeightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRect = new Rect();
    }

    public NoSpaceNoRefreshHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRect = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The flag is cleared inside removeSpace before it calls measure again, so the nested
        // measure keeps the super result and removeSpace trims it after it returns.
        if(mRefreshMeasure)
        removeSpace(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);

    }
    private void removeSpace(int widthMeasureSpec, int heightMeasureSpec) {
        int line = 0;
        int top;
        int bottom;

        // Lines come from the current layout; with no layout or no text the array is empty and the
        // measured size stays as it is.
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
        // Both values are offsets from the baseline and are negative above it: a font top of -30
        // and a glyph top of -22 give -8, which moves the text up by 8px.
        top = fontMetricsInt.top - mRect.top;

        setPadding(getLeftPaddingOffset(), top + getTopPaddingOffset(),
                getRightPaddingOffset(), getBottomPaddingOffset());

        // 解决个别手机 最后一行底部 padding 问题
        line = linesText.length - 1;
        String lastLineText = linesText[line];
        paint.getTextBounds(lastLineText, 0, lastLineText.length(), mRect);

        // A font bottom of 8 with glyphs reaching 5 below the baseline leaves 3px, which is taken
        // off the measured height.
        bottom = fontMetricsInt.bottom - mRect.bottom;

        if(mRefreshMeasure){
        mRefreshMeasure = false;
            measure(widthMeasureSpec,heightMeasureSpec);
        }
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() - bottom);
    }
    /**
     * 获取textView中的每一行显示过的文本列表
     */
    private String[] getLinesText() {
        // getLineCount returns 0 while there is no layout, so the loop only reads the layout when
        // it exists.
        int lineCount = getLineCount();

        String[] linesText = new String[lineCount];

        String text = getText().toString();


        Layout layout = getLayout();

        int startPosition = 0;
        int endPosition;

        for (int i = 0; i < lineCount; i++) {
            // getLineEnd gives the offset just past each line, so the substrings cover the text in
            // order with no gaps or overlaps.
            endPosition = layout.getLineEnd(i);
            linesText[i] = text.substring(startPosition, endPosition);
            startPosition = endPosition;
        }

        return linesText;
    }
}
