/*
 * Declares a single no-argument update callback for implementers to act on.
 */
package com.ixnevex.matrixnum.config.callBack;

public interface MatrixAttenCallback {
    void update();
}
