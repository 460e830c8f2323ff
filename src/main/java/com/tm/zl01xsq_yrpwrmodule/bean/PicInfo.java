package com.tm.zl01xsq_yrpwrmodule.bean;

/**
 * An uploaded picture as the server stores it (sent as JSON).
 */
public class PicInfo {
    /**
     * There are no getters; Gson reads the fields directly when the object is serialized.
     */
    private String url;
    private int width;
    private int height;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
