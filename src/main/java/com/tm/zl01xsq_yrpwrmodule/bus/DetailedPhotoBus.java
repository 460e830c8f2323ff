/*
 * Holds one image path string, stored as given at construction, null included.
 */
package com.tm.zl01xsq_yrpwrmodule.bus;

public class DetailedPhotoBus {
    private String imgPath;

    public DetailedPhotoBus(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgPath() {
        return imgPath;
    }
}
