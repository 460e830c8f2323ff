/*
 * Shows sections, each with an icon, a name and a horizontal row of media cells. Every holder owns
 * one HuaiRouItemAdapter, made when the holder is created, and binding a section hands that
 * adapter the section's list. Because addList clears and copies, a recycled holder shows only the
 * new section's items.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.AreaMedia;

import java.util.ArrayList;
import java.util.List;

public class HuaiRouParentAdapter extends RecyclerView.Adapter<HuaiRouParentAdapter.ViewHolder> {
    private List<AreaMedia> areaMediaList = new ArrayList<>();

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_num_parent_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AreaMedia item = areaMediaList.get(position);
        // Loads the icon with Glide directly, without the circular crop the child cells use.
        Glide.with(holder.itemView.getContext()).load(item.typeIcon).into(holder.imageIcon);
        holder.tvName.setText(item.typeName);
        // A null section list makes the child adapter's addAll throw.
        holder.itemAdapter.addList(item.list);
    }

    @Override
    public int getItemCount() {
        return areaMediaList.size();
    }

    public void addList(List<AreaMedia> areaMediaList) {
        this.areaMediaList.clear();
        this.areaMediaList.addAll(areaMediaList);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageIcon;
        private TextView tvName;
        private RecyclerView recyclerItem;
        private HuaiRouItemAdapter itemAdapter;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageIcon = itemView.findViewById(R.id.image_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            recyclerItem = itemView.findViewById(R.id.recycler_item);
            // A separate layout manager and child adapter per holder keep the rows independent;
            // sharing one child adapter across holders would show the same items in every row.
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerItem.setLayoutManager(layoutManager);
            itemAdapter = new HuaiRouItemAdapter();
            recyclerItem.setAdapter(itemAdapter);
        }
    }
}
