/*
 * Holds the error-state row and, when a listener is given, makes a tap anywhere on the row call
 * onErrorClick.
 */
package me.bravanex.android.rvhelper.adapter.ext;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import me.bravanex.android.rvhelper.adapter.OnErrorClickListener;

class ErrorHolder extends RecyclerView.ViewHolder implements DelegateViewHolder {

    ErrorHolder(View itemView, @Nullable final OnErrorClickListener onErrorClickListener) {
        super(itemView);
        // With a null listener no click handler is installed here, so taps on the row do nothing.
        if (onErrorClickListener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onErrorClickListener.onErrorClick();
                }
            });
        }
    }
}
