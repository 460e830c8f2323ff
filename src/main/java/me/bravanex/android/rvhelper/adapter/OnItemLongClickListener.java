/*
 * Receives long clicks on a whole row; returning true consumes the event.
 */
package me.bravanex.android.rvhelper.adapter;

import android.view.View;

public interface OnItemLongClickListener<T> {
    boolean onItemLongClick(int position, T data, View view);
}
