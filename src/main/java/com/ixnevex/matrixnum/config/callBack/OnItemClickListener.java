/*
 * Reports a click on a list item by its position alone.
 */
package com.ixnevex.matrixnum.config.callBack;

public interface OnItemClickListener {
    void onItemListener(int position);
}
