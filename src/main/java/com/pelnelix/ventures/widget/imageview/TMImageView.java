/*
 * An image view that tints its drawable from one integer attribute, read once when the view is
 * inflated. Known palette codes become colors fetched from the TMFontUtil singleton, and the white
 * code is fixed to white. Any other non-zero value is passed to setColorFilter as the color
 * itself.
 */
package com.pelnelix.ventures.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.pelnelix.ventures.R;
import com.pelnelix.ventures.tools.TMFontUtil;
import com.pelnelix.ventures.widget.style.TMColorStyle;

public class TMImageView extends AppCompatImageView {

    /**
     * Built in code, so no attributes are read and no color filter is set.
     */
    public TMImageView(Context context) {
        super(context);
    }

    public TMImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public TMImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        // The attribute defaults to 0, which setTMColorFilter treats as no tint; the value is
        // copied out before the array is recycled.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TMImageView);
        int tmColorFilter = typedArray.getInt(R.styleable.TMImageView_tmColorFilter, 0);
        typedArray.recycle();
        setTMColorFilter(tmColorFilter);
    }

    /**
     * Only the codes W (0x0B) to B1 (0x13) are matched here; the text codes 0x01 to 0x04 are not,
     * so they reach the last branch and are used as a raw color. For example, 0x0D gives the N2
     * color, while 0xFF00FF00 tints opaque green.
     */
    private void setTMColorFilter(int tmColorFilter) {
        if (tmColorFilter != 0) {
            if (tmColorFilter == TMColorStyle.W.getIndex()) {
                setColorFilter(Color.WHITE);
            } else if (tmColorFilter == TMColorStyle.N1.getIndex()) {
                setColorFilter(TMFontUtil.getInstance().getColorN1());
            } else if (tmColorFilter == TMColorStyle.N2.getIndex()) {
                setColorFilter(TMFontUtil.getInstance().getColorN2());
            } else if (tmColorFilter == TMColorStyle.N3.getIndex()) {
                setColorFilter(TMFontUtil.getInstance().getColorN3());
            } else if (tmColorFilter == TMColorStyle.N4.getIndex()) {
                setColorFilter(TMFontUtil.getInstance().getColorN4());
            } else if (tmColorFilter == TMColorStyle.N5.getIndex()) {
                setColorFilter(TMFontUtil.getInstance().getColorN5());
            } else if (tmColorFilter == TMColorStyle.N6.getIndex()) {
                setColorFilter(TMFontUtil.getInstance().getColorN6());
            } else if (tmColorFilter == TMColorStyle.B.getIndex()) {
                setColorFilter(TMFontUtil.getInstance().getColorB());
            } else if (tmColorFilter == TMColorStyle.B1.getIndex()) {
                setColorFilter(TMFontUtil.getInstance().getColorB1());
            } else {
                setColorFilter(tmColorFilter);
            }
        }
    }

}
