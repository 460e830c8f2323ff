/*
 * Holds a local video's first-frame bitmap and its width and height through plain getters and
 * setters. Width and height are kept as strings, so a caller must parse them before doing
 * arithmetic with them.
 */
package com.ixnevex.matrixnum.bean;

import android.graphics.Bitmap;

/**
 * A local video's first frame and size.
 */
public class VideoInfo {
    private Bitmap bitmap;
    private String width;
    private String height;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
