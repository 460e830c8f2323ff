/*
 * Holds the inflated loading-state row; its marker interface keeps it away from the wrapped
 * adapter.
 */
package me.bravanex.android.rvhelper.adapter.ext;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class LoadingHolder extends RecyclerView.ViewHolder implements DelegateViewHolder {

    LoadingHolder(View itemView) {
        super(itemView);
    }
}
