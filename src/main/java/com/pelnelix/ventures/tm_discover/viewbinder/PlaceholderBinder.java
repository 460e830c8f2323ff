/*
 * Gives a PlaceholderData entry an empty row sized from the data. The holder does nothing when
 * created; bind copies the data's width and height into the row's layout params when a resize is
 * needed.
 */
package com.pelnelix.ventures.tm_discover.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_discover.R;
import com.pelnelix.ventures.tm_discover.pojo.PlaceholderData;

import me.drakeet.multitype.ItemViewBinder;

public class PlaceholderBinder extends ItemViewBinder<PlaceholderData, PlaceholderBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_discover_placeholder_layout, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull PlaceholderData item) {
        holder.bind(item);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(@NonNull View itemView) {
            super(itemView);
        }


        void bind(PlaceholderData data) {
            // A data.height of zero keeps the layout's own size. getHeight() reports the laid-out
            // height, which is 0 before layout, so a fresh holder is resized whenever data.height
            // is non-zero. A recycled holder is skipped only when its current height already
            // matches. Width is copied along with the height but never compared.
            if (itemView.getHeight() != data.height && data.height != 0) {
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                params.height = data.height;
                params.width = data.width;
                itemView.setLayoutParams(params);
            }
        }
    }

}
