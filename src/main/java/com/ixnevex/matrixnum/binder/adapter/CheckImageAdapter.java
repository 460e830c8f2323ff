/*
 * Shows picked images in a grid followed by a trailing add tile, for at most nine images. While
 * fewer than nine images are held, getItemCount adds one extra slot, and onBindViewHolder draws
 * that slot with the add drawable. Every other slot loads its path with Glide. Each tap reports
 * only its position, and the add tile's position equals the list size.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.utils.UITools;

import java.util.ArrayList;
import java.util.List;

public class CheckImageAdapter extends RecyclerView.Adapter<CheckImageAdapter.CheckImageViewHolder> {

    private List<String> imageStrings = new ArrayList<>();

    public CheckImageAdapter(List<String> imageStrings) {
        // The caller's list object is kept by reference, so the caller's later changes show up
        // after a notify.
        this.imageStrings = imageStrings;
    }

    //监听器
    private OnCheckImageListener onCheckImageListener;

    public void setOnCheckImageListener(OnCheckImageListener onCheckImageListener) {
        this.onCheckImageListener = onCheckImageListener;
    }

    @NonNull
    @Override
    public CheckImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CheckImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_check_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CheckImageViewHolder holder, int position) {

        // For example, with 3 images, positions 0 to 2 load images and position 3 is the add tile;
        // at 9 images there is no add tile.
        if (imageStrings.size() < 9 && position == imageStrings.size()) {
            holder.imageAdd.setImageResource(R.drawable.ic_matrix_add_image_default);
        } else {
            Glide.with(holder.itemView).load(imageStrings.get(position)).into(holder.imageAdd);
        }

        // The position is captured at bind time, and taps are ignored while no listener is set.
        holder.imageAdd.setOnClickListener(view -> {
            if (onCheckImageListener != null) {
                onCheckImageListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // 3 images give 4 items, while 9 images give 9.
        if (imageStrings.size() < 9) {
            return imageStrings.size() + 1;
        } else {
            return imageStrings.size();
        }
    }

    class CheckImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageAdd;

        public CheckImageViewHolder(@NonNull View itemView) {
            super(itemView);

            imageAdd = itemView.findViewById(R.id.image_add);

            // The tile height is a third of the window width minus 40 dp, for example (1080 - 120)
            // / 3 = 320 px at density 3; the width is left to the layout.
            int width = (UITools.getWindowWidth(itemView.getContext()) - UITools.dip2px(itemView.getContext(), 40)) / 3;
            ViewGroup.LayoutParams params = imageAdd.getLayoutParams();
            params.height = width;
            imageAdd.setLayoutParams(params);
        }
    }

    public interface OnCheckImageListener {
        void onItemClick(int position);
    }
}
