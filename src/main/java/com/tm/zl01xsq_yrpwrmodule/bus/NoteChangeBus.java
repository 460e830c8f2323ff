/*
 * Holds four ints, type, index, zan and ping, set once in the constructor and offering no setters.
 */
package com.tm.zl01xsq_yrpwrmodule.bus;

public class NoteChangeBus {

    private int type;
    private int index;
    private int zan;
    private int ping;

    /**
     * Arguments go in the order type, index, zan, ping; swapping two of these ints still compiles.
     */
    public NoteChangeBus(int type, int index, int zan,int ping){
        this.type=type;
        this.index=index;
        this.zan=zan;
        this.ping = ping;

    }

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public int getZan() {
        return zan;
    }

    public int getPing() {
        return ping;
    }
}
