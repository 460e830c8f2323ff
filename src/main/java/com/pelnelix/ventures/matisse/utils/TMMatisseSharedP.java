package com.pelnelix.ventures.matisse.utils;

import android.content.Context;
import android.graphics.Color;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

/**
 * The app's theme colour for the picker and crop screens.
 */
public class TMMatisseSharedP {

    public static int getTMThemeColor(Context context) {
        // Color.parseColor throws IllegalArgumentException when the stored colour is not a form
        // like "#RRGGBB".
        return Color.parseColor(TMSharedPUtil.getTMThemeColor(context));
    }
}
