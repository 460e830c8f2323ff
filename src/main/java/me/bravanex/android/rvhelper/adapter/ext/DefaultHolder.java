/*
 * Holds the blank placeholder row shown while the wrapped adapter is empty and no state is set.
 */
package me.bravanex.android.rvhelper.adapter.ext;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class DefaultHolder extends RecyclerView.ViewHolder implements DelegateViewHolder {

    DefaultHolder(View itemView) {
        super(itemView);
    }
}
