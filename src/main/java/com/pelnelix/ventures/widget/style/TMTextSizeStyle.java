/*
 * Enumerates the text size style codes that TMSuperTextView matches against its size attribute or
 * receives from setTextSizeStyle; the name holds a description.
 */
package com.pelnelix.ventures.widget.style;

public enum TMTextSizeStyle {

    IMPORTANT_TITLE("重要标题", 0x09),
    STANDARD_TITLE("标准标题", 0x08),
    MAIN_TEXT("导航栏的文字+标签栏+主按钮文字", 0x07),
    SECONDARY_TEXT("导航栏的文字+文字按钮文字", 0x06),
    BODY_TEXT("正文文字+次级标题+文字按钮文字", 0x05),
    SECONDARY_BODY_TEXT("次级正文文字", 0x04),
    AUXILIARY_TEXT("多数辅助信息文字", 0x03),
    PARAPHRASE_TEXT("辅助/释意文字+协议条款文字", 0x02),
    TIPS_TEXT("标签栏文字+小标签文字", 0x01),


    /**
     * The T series runs upward from 0x0B for T9 to 0x13 for T1, the reverse of the first series.
     * It shares numbers with the color codes, which is harmless because each code is only compared
     * with its own attribute.
     */
    T9("重要标题", 0x0B),
    T8("标准标题", 0x0C),
    T7("导航栏文字+标签栏", 0x0D),
    T6("主按钮文字+文字按钮+栏目标题", 0x0E),
    T5("正文文字+次级标题+文字按钮文字", 0x0F),
    T4("次级正文文字", 0x10),
    T3("多数辅助信息文字", 0x11),
    T2("辅助/释意文字+协议条款文字", 0x12),// 辅助/条款文字
    T1("标签栏文字+小标签文字", 0x13);


    private String name;
    private int    index;

    private TMTextSizeStyle(String name, int index) {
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

    public void setIndex(int index) {
        this.index = index;
    }

}
