/*
 * Holds two private fields: a boolean ret and a count kept as a string.
 */
package com.ixnevex.matrixnum.bean;

public class LiveOnOffRep {

    private boolean ret;
    private String count;
}
