/*
 * Reports a delete request carrying both the row position and item id.
 */
package com.ixnevex.matrixnum.config.callBack;

public interface OnItemListener {
    void onItemDeletListener(int position, int itemId);
}
