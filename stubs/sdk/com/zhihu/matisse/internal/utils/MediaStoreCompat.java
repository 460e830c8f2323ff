/* Stand-in for Matisse's camera-capture helper (not served): keeps the path of the photo being taken. */
package com.zhihu.matisse.internal.utils;

public class MediaStoreCompat {
    private String currentPhotoPath;

    public String getCurrentPhotoPath() {
        return currentPhotoPath;
    }
}
