/*
 * Reuses all of RoundLeftBinder's binding and its RoundLeftViewHolder, overriding only
 * onCreateViewHolder to inflate the big-image layout instead.
 */
package com.ixnevex.matrixnum.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixnevex.matrixnum.R;

/**
 * 列表 大图样式
 */
public class RoundBigBinder extends RoundLeftBinder {

    @Override
    protected RoundLeftViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new RoundLeftViewHolder(inflater.inflate(R.layout.item_matrix_class_round_big_layout, parent, false));
    }
}
