package com.ixnevex.matisse.internal.entity;

/**
 * Where a photo taken from the picker goes: public storage or not, and the FileProvider authority.
 */
public class CaptureStrategy {
    /**
     * Both are set once in the constructor and never change.
     */
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
