/*
 * Enumerates the color style codes. Each index is the integer the views compare with their color
 * attribute, and the name holds a description.
 */
package com.pelnelix.ventures.widget.style;

public enum TMColorStyle {
    MAIN_TEXT("主要文字颜色", 0x01),
    SECONDARY_TEXT("次要文字颜色", 0x02),
    AUXILIARY_TEXT("辅助文字颜色", 0x03),
    TIPS_TEXT("提示文字颜色", 0x04),

    /**
     * Codes 0x0B to 0x13 are matched by both TMImageView and TMSuperTextView; codes 0x01 to 0x04
     * only by TMSuperTextView.
     */
    W("白色背景/纯白色文字", 0x0B),
    N1("灰背景色", 0x0C),
    N2("分割线、线色", 0x0D),
    N3("文字色，禁用、提示文字等", 0x0E),
    N4("文字色，指辅助、说明文字、黑色底色", 0x0F),
    N5("文字色，次标题/次强调/正文", 0x10),
    N6("文字色，强调/标题", 0x11),
    B("黑色慎用", 0x12),
    B1("模态窗白透明底色", 0x13);

    private String name;
    private int    index;

    private TMColorStyle(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    /**
     * The constant is shared, so changing its index changes what every view matches.
     */
    public void setIndex(int index) {
        this.index = index;
    }

}
