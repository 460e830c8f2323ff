/*
 * Lets a host take a JSInfo snapshot and refresh its own UI from it.
 */
package com.ixnevex.matrixnum.ui.web;

public interface H5Callback {

    void updateJsInfo(JSInfo jsInfo);
}
