/* Stand-in for PictureSelector's picked-media value (not served): a picked file's path; this stand-in compresses nothing. */
package com.luck.picture.lib2.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return null;
    }

    public boolean isCompressed() {
        return false;
    }
}
