package com.quavovik.mobile.rollingtextviewtm.strategy;

/**
 * How a RollingTextView rolls from one text to the next. With the carry-bit animation each digit
 * column turns as often as its place value changes, like an odometer: going from 95 to 105 turns
 * the ones column ten steps and the tens column one step.
 */
public class Strategy {
    public final Direction direction;

    private Strategy(Direction direction) {
        this.direction = direction;
    }

    /**
     * The only way to build a Strategy; direction sets which way each column turns while the value
     * grows.
     */
    public static Strategy CarryBitAnimation(Direction direction) {
        return new Strategy(direction);
    }
}
