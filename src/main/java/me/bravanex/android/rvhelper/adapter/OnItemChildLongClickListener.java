/*
 * Receives long clicks on registered child views; returning true consumes the event.
 */
package me.bravanex.android.rvhelper.adapter;

import android.view.View;

public interface OnItemChildLongClickListener<T> {
    boolean onItemChildLongClickListener(int position, T data, View view);
}
