/*
 * Groups the media types into image and video sets and matches file names against each type's
 * extensions.
 */
package com.ixnevex.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * The media types the picker offers, with the file extensions it lists for each.
 */
public enum MimeType {
    JPEG(".jpg", ".jpeg"), PNG(".png"), GIF(".gif"), WEBP(".webp"),
    MP4(".mp4"), THREEGPP(".3gp"), WEBM(".webm");

    private final String[] extensions;

    MimeType(String... extensions) {
        this.extensions = extensions;
    }

    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, WEBP);
    }

    public static Set<MimeType> ofVideo() {
        return EnumSet.of(MP4, THREEGPP, WEBM);
    }

    public boolean matches(String fileName) {
        // The name is lower-cased first, so IMG_01.JPG matches JPEG. The leading dot in each
        // extension means photojpg matches none.
        String name = fileName.toLowerCase();
        for (String extension : extensions) {
            if (name.endsWith(extension)) {
                return true;
            }
        }
        // Also false for an extension no type lists, such as .mov.
        return false;
    }
}
