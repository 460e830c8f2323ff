/*
 * Receives clicks on a whole row, with its adapter position, bound item and view.
 */
package me.bravanex.android.rvhelper.adapter;

import android.view.View;

public interface OnItemClickListener<T> {

    void onItemClick(int position, T data, View view);

}
