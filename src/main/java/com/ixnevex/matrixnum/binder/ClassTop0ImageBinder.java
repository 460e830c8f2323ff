/*
 * Binds an item into a text-only media row. Apart from storing the item on the holder, all display
 * work is left to the BaseMediaViewHolder's setView.
 */
package com.ixnevex.matrixnum.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.Matrixlist;

import me.drakeet.multitype.ItemViewBinder;

public class ClassTop0ImageBinder extends ItemViewBinder<Matrixlist, ClassTop0ImageBinder.ZeroImgViewHolder> {
    @NonNull
    @Override
    protected ZeroImgViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new ZeroImgViewHolder(layoutInflater.inflate(R.layout.matrix_item_class_zero_img, viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ZeroImgViewHolder holder, @NonNull Matrixlist matrixlist) {
        // The item must be set before setView, since setView reads the holder's item.
        holder.item = matrixlist;
        holder.setView();
    }

    /**
     * Adds nothing to BaseMediaViewHolder. It exists to fix the view-holder type for this binder.
     */
    class ZeroImgViewHolder extends BaseMediaViewHolder {

        public ZeroImgViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


}
