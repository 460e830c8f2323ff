/*
 * Draws a row of mLength equal cells split by divider bars and shows the entered code as
 * characters or as filled dots. The code lives in a StringBuffer that append, delete and setCode
 * change; each change redraws the view and then calls handleListener, which reports onComplete
 * once the code is full and onValueChanged otherwise. onMeasure computes the cell width that
 * onDraw relies on, and init fixes the font metrics once from the configured text size.
 */
package me.bravanex.android.views.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import me.bravanex.android.views.R;

/**
 * 验证码、PIN
 */
public class CodeView extends View {

    private static final int TYPE_TXT = 1;
    private static final int TYPE_PASSWORD = 2;

    //背景图
    private Drawable mBackground;

    //分割线颜色
    private int mDividerColor = Color.BLACK;
    //分割线宽度
    private float mDividerWidth;

    //字体大小
    private int mTextSize = 20;
    //字体颜色
    private int mTextColor = Color.BLACK;

    //显示样式 明文验证码 or 密码
    private int mShowType = TYPE_TXT;

    //验证码长度
    private int mLength = 6;
    /**
     * Holds the entered characters; its length sets how many cells onDraw fills and when
     * handleListener reports completion.
     */
    private StringBuffer mCodeStr = new StringBuffer();

    private Paint mPaint;
    private Rect mBounds;

    /**
     * Cell width from onMeasure; a 620 px wide view with six cells and 4 px dividers gets (620 -
     * 5*4) / 6 = 100.
     */
    private float mUnitWidth;
    /**
     * Baseline shift below the vertical centre, fixed in init from the font metrics.
     */
    private float mOffsetY;
    /**
     * Average width of one character, used to centre each glyph in its cell.
     */
    private float mSingleWidth;

    private OnInputListener mOnInputListener;

    public CodeView(Context context) {
        super(context);
        init(context, null);
    }

    public CodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * XML attributes, when present, replace the field defaults before the paint is built, so the
     * font metrics use the configured text size.
     */
    private void init(Context context, AttributeSet arr) {
        if (arr != null) {
            TypedArray typedArray = context.obtainStyledAttributes(arr, R.styleable.CodeView);
            mBackground = typedArray.getDrawable(R.styleable.CodeView_code_view_background);
            mDividerColor = typedArray.getColor(R.styleable.CodeView_code_view_divider_color, Color.BLACK);
            mDividerWidth = typedArray.getDimensionPixelSize(R.styleable.CodeView_code_view_divider_width, 0);
            mTextSize = typedArray.getDimensionPixelSize(R.styleable.CodeView_code_view_text_size, 20);
            mTextColor = typedArray.getColor(R.styleable.CodeView_code_view_text_color, Color.BLACK);
            mShowType = typedArray.getInt(R.styleable.CodeView_code_view_show_type, TYPE_TXT);
            mLength = typedArray.getInt(R.styleable.CodeView_code_view_length, 6);
            typedArray.recycle();
        }
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(mTextSize);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Half the text height minus the descent: with ascent -18 and descent 5 this is 23/2 - 5 =
        // 6.5, so the baseline sits 6.5 px below the centre.
        mOffsetY = (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;
        mSingleWidth = mPaint.measureText("2A") / 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float width = getMeasuredWidth();
        float height = getMeasuredHeight();
        // Subtracts the mLength - 1 divider gaps and splits the rest evenly among the cells.
        mUnitWidth = (width - (mLength - 1) * mDividerWidth) / mLength;
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBackground != null) {
            // The bounds are built once from the size at the first draw and reused afterwards.
            if (mBounds == null)
                mBounds = new Rect(0, 0, getWidth(), getHeight());
            mBackground.setBounds(mBounds);
            mBackground.draw(canvas);
        }

        if (mDividerWidth > 0) {
            mPaint.setColor(mDividerColor);
            for (int i = 0; i < mLength - 1; i++) {
                // Divider i starts after i + 1 cells and i earlier dividers; with 100 px cells and
                // 4 px dividers, divider 1 spans 204 to 208.
                final float x = mUnitWidth * (i + 1) + mDividerWidth * i;
                canvas.drawRect(x, 0, x + mDividerWidth, getHeight(), mPaint);
            }
        }

        if (TextUtils.isEmpty(mCodeStr))
            return;

        mPaint.setColor(mTextColor);
        // Any show type other than TYPE_TXT takes the dot branch.
        if (mShowType == TYPE_TXT) {
            for (int i = 0; i < mCodeStr.length(); i++) {
                // Cell start plus half the space left beside one character; in cell 1 with 100 px
                // cells, 4 px dividers and a 12 px character, text starts at 104 + 44 = 148.
                float x = mUnitWidth * i + mDividerWidth * i + (mUnitWidth - mSingleWidth) * 0.5f;
                canvas.drawText(String.valueOf(mCodeStr.charAt(i)), x, getHeight() * 0.5f + mOffsetY, mPaint);
            }
        } else {
            // A fifth of the smaller of cell width and view height, e.g. 16 for an 80 px tall view
            // with 100 px cells.
            final float radius = Math.min(getHeight(), mUnitWidth) * 1f / 5f;
            for (int i = 0; i < mCodeStr.length(); i++) {
                float x = mUnitWidth * i + mDividerWidth * i + mUnitWidth / 2f;
                canvas.drawCircle(x, getHeight() / 2, radius, mPaint);
            }
        }
    }

    /**
     * Accepts input only while fewer than mLength characters are held, and appends the whole
     * string it is given.
     */
    public void append(final String codeValue) {
        if (mCodeStr.length() < mLength) {
            mCodeStr.append(codeValue);
            invalidate();
            handleListener();
        }
    }

    /**
     * On an empty code it returns without redrawing or notifying the listener.
     */
    public void delete() {
        if (mCodeStr.length() < 1)
            return;
        final int length = mCodeStr.length();
        mCodeStr.delete(length - 1, length);
        invalidate();
        handleListener();
    }

    /**
     * Cuts the new code to mLength characters ("12345678" with length 6 keeps "123456"); null or
     * empty clears it, and the listener is still notified.
     */
    public void setCode(final String codeValue) {
        mCodeStr.setLength(0);
        if (!TextUtils.isEmpty(codeValue)) {
            int requestLength = codeValue.length();
            if (requestLength <= mLength) {
                mCodeStr.append(codeValue);
            } else {
                mCodeStr.append(codeValue.substring(0, mLength));
            }
        }
        invalidate();
        handleListener();
    }

    /**
     * Reports onComplete at mLength or more characters and onValueChanged for any shorter value,
     * including an empty one.
     */
    private void handleListener() {
        if (mOnInputListener == null)
            return;
        if (mCodeStr.length() >= mLength) {
            mOnInputListener.onComplete(mCodeStr.toString());
        } else {
            mOnInputListener.onValueChanged(mCodeStr.toString());
        }
    }

    public String getCode() {
        return mCodeStr.toString();
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        mOnInputListener = onInputListener;
    }

    public interface OnInputListener {

        void onValueChanged(final String res);

        void onComplete(final String res);

    }
}
