/*
 * Shows up to nine image URLs in a grid, loaded with Glide, and a tap opens a large view of the
 * tapped image through CommunityUtils. Data comes either from the constructor or from addItems.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.utils.CommunityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 微社区九宫格图片列表
 */
public class CommunityImage9Adapter extends RecyclerView.Adapter<CommunityImage9Adapter.Image9ViewHolder> {

    private List<String> imageItems = new ArrayList<>();

    /**
     * Keeps the caller's list as is, so a later addItems clears and refills that same list.
     */
    public CommunityImage9Adapter(List<String> items) {
        imageItems = items;
    }

    public CommunityImage9Adapter() {
    }

    @Override
    public Image9ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Image9ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_image9_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Image9ViewHolder holder, int position) {
        Glide.with(holder.itemView.getContext()).load(imageItems.get(position)).into(holder.imageCover);
    }

    @Override
    public int getItemCount() {
        // Caps the rows at nine: 12 images give 9 rows, and 4 give 4.
        return imageItems.size() <= 9 ? imageItems.size() : 9;
    }

    public void addItems(String[] items) {
        imageItems.clear();
        Collections.addAll(imageItems, items);
        notifyDataSetChanged();
    }

    class Image9ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageCover;
        private CommunityUtils communityUtils;

        public Image9ViewHolder(View itemView) {
            super(itemView);
            imageCover = itemView.findViewById(R.id.image_cover);
            imageCover.setOnClickListener(v -> {
                // The helper is created on the first tap and reused by that holder afterwards.
                if (communityUtils == null) {
                    communityUtils = new CommunityUtils(itemView.getContext());
                }
                // The whole list, not just the first nine, is handed to the large view, together
                // with the current adapter position of the tapped cell.
                communityUtils.showImageBigView(imageCover, imageItems, getAdapterPosition());
            });
        }
    }

}
