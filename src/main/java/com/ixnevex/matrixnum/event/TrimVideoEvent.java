/*
 * Event carrying a single file path supplied at construction.
 */
package com.ixnevex.matrixnum.event;

public class TrimVideoEvent {
    public String filePath;

    public TrimVideoEvent(String filePath) {
        this.filePath = filePath;
    }

}
