/*
 * Holds the inflated empty-state row; its marker interface makes the adapter skip binding it.
 */
package me.bravanex.android.rvhelper.adapter.ext;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class EmptyHolder extends RecyclerView.ViewHolder implements DelegateViewHolder {

    EmptyHolder(View itemView) {
        super(itemView);
    }
}
