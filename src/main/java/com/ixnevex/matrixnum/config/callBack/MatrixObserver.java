/*
 * Declares one no-argument update hook that observers implement and others invoke.
 */
package com.ixnevex.matrixnum.config.callBack;

public interface MatrixObserver {
    void update();
}
