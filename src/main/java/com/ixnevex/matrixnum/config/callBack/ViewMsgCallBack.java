/*
 * Declares one no-argument refresh callback for implementers to reload their view.
 */
package com.ixnevex.matrixnum.config.callBack;

public interface ViewMsgCallBack {
    void onRefresh();
}
