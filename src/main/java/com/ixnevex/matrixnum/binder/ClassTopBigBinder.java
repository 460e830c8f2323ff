/*
 * Reuses ClassLeftBinder's binding for items shown in a large top layout.
 */
package com.ixnevex.matrixnum.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixnevex.matrixnum.R;

public class ClassTopBigBinder extends ClassLeftBinder {
    @NonNull
    @Override
    protected LeftViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        // Only the inflated layout differs.
        return new LeftViewHolder(layoutInflater.inflate(R.layout.item_matrix_class_top_big_layout, parent, false));
    }
}
