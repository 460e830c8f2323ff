/*
 * Shows a strip of matrix logos and names, with each cell's width set to a quarter of the window
 * width after subtracting 30 dip. The list starts empty and is filled only through addList, which
 * replaces the contents and redraws every row. onBindViewHolder stores the bound item in the
 * holder. The single click listener made in the constructor uses that item to open
 * PersonalMatrixActivity, passing the id as the matrix_id extra.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.utils.UITools;

import java.util.ArrayList;
import java.util.List;

public class MatrixMapAdapter extends RecyclerView.Adapter<MatrixMapAdapter.MapViewHolder> {

    private List<Matrixlist> matrixlists = new ArrayList<>();

    @NonNull
    @Override
    public MapViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MapViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_map_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MapViewHolder holder, int position) {
        Matrixlist item = matrixlists.get(position);
        holder.item = item;
        Glide.with(holder.itemView.getContext()).load(item.matrix_logo).into(holder.imageLogo);
        holder.matrixName.setText(item.matrix_name);
    }

    @Override
    public int getItemCount() {
        return matrixlists.size();
    }

    public void addList(List<Matrixlist> matrixlists)
    {
        // Copies the entries into the adapter's own list, so later changes to the argument list do
        // not reach the adapter.
        this.matrixlists.clear();
        this.matrixlists.addAll(matrixlists);
        notifyDataSetChanged();
    }

    class MapViewHolder extends RecyclerView.ViewHolder
    {
        private Matrixlist item;

        private ImageView imageLogo;

        private TextView matrixName;

        private LinearLayout linearItem;

        public MapViewHolder(@NonNull View itemView) {
            super(itemView);
            imageLogo = itemView.findViewById(R.id.image_logo);
            matrixName = itemView.findViewById(R.id.matrix_name);
            linearItem = itemView.findViewById(R.id.linear_item);
            int widthPixels = UITools.getWindowWidth(itemView.getContext());
            // Inflating with the parent and attachToRoot false gives the root view layout params
            // built by the parent, so this is not null here.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Example: a 1080 px window where 30 dip converts to 90 px gives (1080 - 90) / 4 = 247
            // px, because the integer division drops the half pixel.
            layoutParams.width = (widthPixels - UITools.dip2px(itemView.getContext(), (float) 30)) / 4;
            linearItem.setLayoutParams(layoutParams);
            itemView.setOnClickListener(v->{
                Intent intent = new Intent(itemView.getContext(), PersonalMatrixActivity.class);
                // Reads the item stored by the latest bind, so the id belongs to the cell
                // currently shown.
                intent.putExtra("matrix_id",item.matrix_id);
                itemView.getContext().startActivity(intent);
            });
        }
    }
}
