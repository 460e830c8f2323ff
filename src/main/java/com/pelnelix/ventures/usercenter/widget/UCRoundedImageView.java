/*
 * RoundedImageView subclass with only the constructor that layout inflation uses, so it can be
 * declared in XML layouts.
 */
package com.pelnelix.ventures.usercenter.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 圆角图片
 */
public class UCRoundedImageView extends RoundedImageView {

    public UCRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
