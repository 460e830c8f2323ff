/*
 * Shows image-and-description rows from a caller-supplied list of AtlasDepictResp, at most nine of
 * them. Each row loads imageUrl with Glide and fills the description text. While the image loads,
 * when it fails, or when the URL is null, a fixed background image is shown. Taps on the image or
 * on the description go to an optional listener with the row's adapter position. The list is held
 * by reference, so the caller changes it and then notifies the adapter.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.AtlasDepictResp;

import java.util.ArrayList;
import java.util.List;

public class AddAtlasAdapter extends RecyclerView.Adapter<AddAtlasAdapter.AtlasViewHolder> {

    /**
     * The empty default is replaced by the constructor argument.
     */
    private List<AtlasDepictResp> depictResps = new ArrayList<>();
    private Context context;
    /**
     * Public, and can also be set with setOnItemAddImageListener; the click handlers check it for
     * null.
     */
    public OnItemAddImageListener onItemAddImageListener;

    public AddAtlasAdapter(List<AtlasDepictResp> depictResps, Context context) {
        this.depictResps = depictResps;
        this.context = context;
    }

    @NonNull
    @Override
    public AtlasViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AtlasViewHolder(LayoutInflater.from(context).inflate(R.layout.item_add_atlas_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AtlasViewHolder holder, final int position) {
        Glide.with(context).load(depictResps.get(position).imageUrl).apply(holder.nornalOptions).into(holder.image_cover);
        holder.edit_descrep.setText(depictResps.get(position).depict);
    }

    @Override
    public int getItemCount() {
        // The count is capped at nine. A list of 12 shows 9 rows, and entries past index 8 are
        // never bound.
        return depictResps.size() <= 9 ? depictResps.size() : 9;
    }

    class AtlasViewHolder extends RecyclerView.ViewHolder {

        private ImageView image_cover;
        private TextView edit_descrep;
        private RequestOptions nornalOptions;

        public AtlasViewHolder(@NonNull View itemView) {
            super(itemView);
            image_cover = itemView.findViewById(R.id.image_cover);
            edit_descrep = itemView.findViewById(R.id.edit_descrep);
            // The same background image serves as placeholder, as fallback for a null URL and as
            // the error image.
            nornalOptions = new RequestOptions()
                    .placeholder(R.mipmap.media_atlas_background)
                    .fallback(R.mipmap.media_atlas_background)
                    .error(R.mipmap.media_atlas_background);
            // The position is read when the tap happens, so it follows later inserts and removals.
            // It is RecyclerView.NO_POSITION (-1) while the holder is being removed.
            image_cover.setOnClickListener(v -> {
                if (onItemAddImageListener != null) {
                    onItemAddImageListener.onAddImage(getAdapterPosition());
                }
            });

            edit_descrep.setOnClickListener(v -> {
                if (onItemAddImageListener != null) {
                    onItemAddImageListener.editListener(getAdapterPosition());
                }
            });
        }
    }

    public void setOnItemAddImageListener(OnItemAddImageListener onItemAddImageListener) {
        this.onItemAddImageListener = onItemAddImageListener;
    }

    public interface OnItemAddImageListener {
        //添加点击
        void onAddImage(int position);

        //编辑点击
        void editListener(int position);
    }
}
