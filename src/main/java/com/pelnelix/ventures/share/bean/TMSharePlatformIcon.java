package com.pelnelix.ventures.share.bean;

/**
 * One item of the share dialog: icon resource and label.
 */
public class TMSharePlatformIcon {
    /**
     * A drawable resource id, not a bitmap; 0 when never set.
     */
    private int icon;
    private String text;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
