/*
 * Receives clicks on registered child views, with the row's adapter position and bound item.
 */
package me.bravanex.android.rvhelper.adapter;

import android.view.View;

public interface OnItemChildClickListener<T> {

    void onItemChildClickListener(int position, T data, View view);

}
