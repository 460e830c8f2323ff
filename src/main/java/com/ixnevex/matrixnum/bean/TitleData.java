package com.ixnevex.matrixnum.bean;

/**
 * The heading row of a plate in the subscription feed.
 */
public class TitleData {
    /**
     * Both fields are final and set only in the constructor, so a changed heading needs a new
     * instance.
     */
    private final String plate_name;
    private final String style;

    public TitleData(int plate_id, String plate_name, String style) {
        this.plate_name = plate_name;
        this.style = style;
    }

    public String getPlate_name() {
        return plate_name;
    }

    public String getStyle() {
        return style;
    }
}
