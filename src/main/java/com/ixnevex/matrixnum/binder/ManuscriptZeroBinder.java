/*
 * Binds manuscripts without a cover image. The holder adds no views of its own, so a row shows
 * only what ManusBaseViewHolder.setView fills and uses the base class's click handlers. The
 * listener passed to the constructor reaches those handlers for delete requests.
 */
package com.ixnevex.matrixnum.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.ManusItems;
import com.ixnevex.matrixnum.config.callBack.OnItemListener;

import me.drakeet.multitype.ItemViewBinder;

public class ManuscriptZeroBinder extends ItemViewBinder<ManusItems, ManuscriptZeroBinder.ManusZeroViewHolder> {
    private OnItemListener onItemListener;

    public ManuscriptZeroBinder(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    @NonNull
    @Override
    protected ManusZeroViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ManusZeroViewHolder(inflater.inflate(R.layout.item_matrix_manuscript_zero_layout, parent, false), onItemListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull ManusZeroViewHolder holder, @NonNull ManusItems item) {
        // The item must be assigned before setView, which reads it.
        holder.manusItems=item;
        holder.setView();
    }

    class ManusZeroViewHolder extends ManusBaseViewHolder {


        /**
         * No extra lookups here, but the base constructor uses every view it looks up, so this
         * layout must provide all of their ids.
         */
        public ManusZeroViewHolder(@NonNull View itemView, OnItemListener onItemListener) {
            super(itemView, onItemListener);
        }
    }
}
