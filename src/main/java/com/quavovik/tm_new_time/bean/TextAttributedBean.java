package com.quavovik.tm_new_time.bean;

/**
 * Style of a run of toast text: start, length, colour ("#RRGGBB"), font size and bold (1).
 */
public class TextAttributedBean {
    /**
     * A run starts at location and spans length characters, so location 2 with length 3 styles
     * three characters.
     */
    private int location;
    private int length;
    private String color;
    private int fontSize;
    private int bold;

    public int getLocation() {
        return location;
    }

    public int getLength() {
        return length;
    }

    public String getColor() {
        return color;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getBold() {
        return bold;
    }
}
