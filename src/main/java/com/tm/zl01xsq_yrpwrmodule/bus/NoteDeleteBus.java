package com.tm.zl01xsq_yrpwrmodule.bus;

/**
 * A note was deleted from its detail screen: the list type it was opened from and its row there.
 */
public class NoteDeleteBus {
    /**
     * type selects which list acts on the event; index is the row to remove from it.
     */
    private int type;
    private int index;

    public NoteDeleteBus(int type, int index) {
        this.type = type;
        this.index = index;
    }

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }
}
