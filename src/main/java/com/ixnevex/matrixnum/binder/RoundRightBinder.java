/*
 * Keeps all of RoundLeftBinder's binding and only inflates another row layout, which must contain
 * the same image and item_type ids that the holder looks up.
 */
package com.ixnevex.matrixnum.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixnevex.matrixnum.R;

public class RoundRightBinder extends RoundLeftBinder {
    @Override
    protected RoundLeftViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new RoundLeftViewHolder(inflater.inflate(R.layout.item_matrix_class_round_right_layout, parent, false));
    }
}
