/*
 * Holds one noteid string, fixed at construction and returned by getNoteid.
 */
package com.tm.zl01xsq_yrpwrmodule.bus;

public class PostSuccessBus {

    private String noteid;

    public PostSuccessBus(String noteid) {
        this.noteid = noteid;
    }

    public String getNoteid() {
        return noteid;
    }
}
