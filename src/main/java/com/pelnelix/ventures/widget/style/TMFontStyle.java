package com.pelnelix.ventures.widget.style;

/**
 * 字体粗细
 **/

public enum TMFontStyle {

    /**
     * Ordinals 0, 1 and 2 are the values of the tmFontStyle attribute, so order must not change.
     */
    GLOBAL,// 常规
    MEDIUM,//中粗体
    BOLD;// 加粗

}
