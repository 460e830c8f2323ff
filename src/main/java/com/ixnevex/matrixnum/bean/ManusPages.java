/*
 * Plain holder pairing an int status with a name, filled by its constructor.
 */
package com.ixnevex.matrixnum.bean;

public class ManusPages {
    public int status;
    public String name;

    public ManusPages(int status, String name) {
        this.status = status;
        this.name = name;
    }
}
