/*
 * Holds one int index, fixed at construction and read through getIndex.
 */
package com.tm.zl01xsq_yrpwrmodule.bus;

public class CommentDeleteBus {

    private int index;

    public CommentDeleteBus(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
