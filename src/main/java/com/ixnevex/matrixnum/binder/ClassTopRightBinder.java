/*
 * Reuses ClassLeftBinder's binding for items whose media sits on the right.
 */
package com.ixnevex.matrixnum.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixnevex.matrixnum.R;

public class ClassTopRightBinder extends ClassLeftBinder {

    @NonNull
    @Override
    protected LeftViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        // Only the inflated layout differs.
        return new LeftViewHolder(layoutInflater.inflate(R.layout.matrix_item_class_media_right, parent, false));
    }

}
