/*
 * Holds one int index, set once at construction and never changed.
 */
package com.tm.zl01xsq_yrpwrmodule.bus;

public class FocusChangeBus {

    private int index;

    public FocusChangeBus(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
