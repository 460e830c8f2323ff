/*
 * A SuperTextView that applies font weight, text color and text size from integer codes, taken
 * either from three XML attributes or from public setters that accept the style enums. Each code
 * is matched against the enum values. On a match, the typeface, color or sp size is fetched from
 * the TMFontUtil singleton; codes that match nothing leave the current setting alone. Every
 * constructor ends by initializing that singleton with the application context and choosing
 * whether font padding is included.
 */
package com.pelnelix.ventures.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;

import com.coorchice.library.SuperTextView;
import com.pelnelix.ventures.R;
import com.pelnelix.ventures.tools.TMFontUtil;
import com.pelnelix.ventures.widget.style.TMColorStyle;
import com.pelnelix.ventures.widget.style.TMFontStyle;
import com.pelnelix.ventures.widget.style.TMTextSizeStyle;

public class TMSuperTextView extends SuperTextView {

    /**
     * Created in code, so no style attributes apply; only the font padding setup runs.
     */
    public TMSuperTextView(Context context) {
        super(context);
        setIncludeFontPadding(context);
    }

    /**
     * Attributes are applied before setIncludeFontPadding, so the padding choice runs last in each
     * constructor that reads attributes.
     */
    public TMSuperTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
        setIncludeFontPadding(context);
    }

    public TMSuperTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
        setIncludeFontPadding(context);
    }

    public TMSuperTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadAttributes(context, attrs);
        setIncludeFontPadding(context);
    }

    /**
     * Padding is turned off only when getUseTypeface returns the string "2". Any other value keeps
     * it on, null included, since equals is called on the literal. init is called with the
     * application context on every construction.
     */
    private void setIncludeFontPadding(Context context) {
        TMFontUtil.getInstance().init(context.getApplicationContext());
        setIncludeFontPadding(!"2".equals(TMFontUtil.getInstance().getUseTypeface()));
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        // The two-argument obtainStyledAttributes reads only attrs and the theme, not defStyleAttr
        // or defStyleRes, so TM values placed in a default style are not picked up.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TMSuperTextView);
        // Size and color default to 0, which is no style code, so nothing changes. The font
        // defaults to -1 because 0 is GLOBAL's ordinal and would force the regular weight.
        int tmTextSize = typedArray.getInt(R.styleable.TMSuperTextView_tmTextSizeStyle, 0);
        int tmTextColor = typedArray.getInt(R.styleable.TMSuperTextView_tmTextColorStyle, 0);
        int tmFont = typedArray.getInt(R.styleable.TMSuperTextView_tmFontStyle, -1);
        setTMFontStyle(context, tmFont);
        setTMTextColor(tmTextColor);
        setTMTextSize(tmTextSize);
        typedArray.recycle();
    }

    /**
     * 设置字体大小样式
     */
    public void setTextSizeStyle(TMTextSizeStyle barStyle) {
        // Passes the enum's index through the same matching as the XML attribute; a null style
        // throws NullPointerException.
        setTMTextSize(barStyle.getIndex());
    }

    /**
     * 设置字体颜色样式
     */
    public void setTextColorStyle(TMColorStyle textColorStyle) {
        setTMTextColor(textColorStyle.getIndex());
    }

    /**
     * 设置字体样式
     */
    public void setFontStyle(Context context, TMFontStyle textFontStyle) {
        // Uses the ordinal, so XML font values follow TMFontStyle's declaration order: 0 regular,
        // 1 medium, 2 bold.
        setTMFontStyle(context, textFontStyle.ordinal());
    }

    /**
     * Any value other than the three ordinals, such as the default -1, leaves the typeface as it
     * is; the context is handed to TMFontUtil together with this view.
     */
    private void setTMFontStyle(Context context, int tmFont) {
        if (tmFont == TMFontStyle.GLOBAL.ordinal()) {
            TMFontUtil.getInstance().setTextStyle(context, this, TMFontStyle.GLOBAL);
        }else if (tmFont == TMFontStyle.MEDIUM.ordinal()) {
            TMFontUtil.getInstance().setTextStyle(context, this, TMFontStyle.MEDIUM);
        }else if (tmFont == TMFontStyle.BOLD.ordinal()) {
            TMFontUtil.getInstance().setTextStyle(context, this, TMFontStyle.BOLD);
        }
    }

    /**
     * Matches all 13 color codes; unlike TMImageView, an unknown code is ignored instead of being
     * used as a raw color. For example, 0x10 selects the N5 color, and W always gives white
     * without asking the singleton.
     */
    private void setTMTextColor(int tmTextColor) {
        if (tmTextColor == TMColorStyle.MAIN_TEXT.getIndex()) {
            setTextColor(TMFontUtil.getInstance().getMainTextTextColor());
        }else if (tmTextColor == TMColorStyle.SECONDARY_TEXT.getIndex()) {
            setTextColor(TMFontUtil.getInstance().getSecondaryTextTextColor());
        }else if (tmTextColor == TMColorStyle.AUXILIARY_TEXT.getIndex()) {
            setTextColor(TMFontUtil.getInstance().getAuxiliaryTextTextColor());
        }else if (tmTextColor == TMColorStyle.TIPS_TEXT.getIndex()) {
            setTextColor(TMFontUtil.getInstance().getTipsTextColor());
        }else if (tmTextColor == TMColorStyle.W.getIndex()) {
            setTextColor(Color.WHITE);
        }else if (tmTextColor == TMColorStyle.N1.getIndex()) {
            setTextColor(TMFontUtil.getInstance().getColorN1());
        }else if (tmTextColor == TMColorStyle.N2.getIndex()) {
            setTextColor(TMFontUtil.getInstance().getColorN2());
        }else if (tmTextColor == TMColorStyle.N3.getIndex()) {
            setTextColor(TMFontUtil.getInstance().getColorN3());
        }else if (tmTextColor == TMColorStyle.N4.getIndex()) {
            setTextColor(TMFontUtil.getInstance().getColorN4());
        }else if (tmTextColor == TMColorStyle.N5.getIndex()) {
            setTextColor(TMFontUtil.getInstance().getColorN5());
        }else if (tmTextColor == TMColorStyle.N6.getIndex()) {
            setTextColor(TMFontUtil.getInstance().getColorN6());
        }else if (tmTextColor == TMColorStyle.B.getIndex()) {
            setTextColor(TMFontUtil.getInstance().getColorB());
        }else if (tmTextColor == TMColorStyle.B1.getIndex()) {
            setTextColor(TMFontUtil.getInstance().getColorB1());
        }
    }

    /**
     * Sizes from TMFontUtil are applied as sp, so they scale with the system font size setting.
     * Both series are matched, 0x01 to 0x09 and 0x0B to 0x13; 0x0A and any other value are
     * ignored. For example, 0x0F selects getSizeT5.
     */
    private void setTMTextSize(int tmTextSize) {
        if (tmTextSize == TMTextSizeStyle.IMPORTANT_TITLE.getIndex()) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, TMFontUtil.getInstance().getImportantTitleTextSize());
        }else if (tmTextSize == TMTextSizeStyle.STANDARD_TITLE.getIndex()) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, TMFontUtil.getInstance().getStandardTitleTextSize());
        }else if (tmTextSize == TMTextSizeStyle.MAIN_TEXT.getIndex()) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, TMFontUtil.getInstance().getMainTextTextSize());
        }else if (tmTextSize == TMTextSizeStyle.SECONDARY_TEXT.getIndex()) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, TMFontUtil.getInstance().getSecondaryTextTextSize());
        }else if (tmTextSize == TMTextSizeStyle.BODY_TEXT.getIndex()) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, TMFontUtil.getInstance().getBodyTextTextSize());
        }else if (tmTextSize == TMTextSizeStyle.SECONDARY_BODY_TEXT.getIndex()) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, TMFontUtil.getInstance().getSecondaryBodyTextTextSize());
        }else if (tmTextSize == TMTextSizeStyle.AUXILIARY_TEXT.getIndex()) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, TMFontUtil.getInstance().getAuxiliaryTextTextSize());
        }else if (tmTextSize == TMTextSizeStyle.PARAPHRASE_TEXT.getIndex()) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, TMFontUtil.getInstance().getParaphraseTextTextSize());
        }else if (tmTextSize == TMTextSizeStyle.TIPS_TEXT.getIndex()) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, TMFontUtil.getInstance().getTipsTextTextSize());
        }else if (tmTextSize == TMTextSizeStyle.T9.getIndex()) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, TMFontUtil.getInstance().getSizeT9());
        }else if (tmTextSize == TMTextSizeStyle.T8.getIndex()) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, TMFontUtil.getInstance().getSizeT8());
        }else if (tmTextSize == TMTextSizeStyle.T7.getIndex()) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, TMFontUtil.getInstance().getSizeT7());
        }else if (tmTextSize == TMTextSizeStyle.T6.getIndex()) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, TMFontUtil.getInstance().getSizeT6());
        }else if (tmTextSize == TMTextSizeStyle.T5.getIndex()) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, TMFontUtil.getInstance().getSizeT5());
        }else if (tmTextSize == TMTextSizeStyle.T4.getIndex()) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, TMFontUtil.getInstance().getSizeT4());
        }else if (tmTextSize == TMTextSizeStyle.T3.getIndex()) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, TMFontUtil.getInstance().getSizeT3());
        }else if (tmTextSize == TMTextSizeStyle.T2.getIndex()) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, TMFontUtil.getInstance().getSizeT2());
        }else if (tmTextSize == TMTextSizeStyle.T1.getIndex()) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, TMFontUtil.getInstance().getSizeT1());
        }
    }

}
