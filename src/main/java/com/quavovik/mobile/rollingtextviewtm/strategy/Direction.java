package com.quavovik.mobile.rollingtextviewtm.strategy;

/** Which way the digits move while the value grows. */
public enum Direction {
    /** New digits come in from the top. */
    SCROLL_DOWN(1);

    /**
     * Multiplier for the roll direction; SCROLL_DOWN gives +1.
     */
    public final int sign;

    Direction(int sign) {
        this.sign = sign;
    }
}
