/*
 * Shows a grid of items, each a circular logo with a name, and reports taps by position to an
 * optional HotClassClickListener. addList replaces the whole list and refreshes every row.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class HotClassAdapter extends RecyclerView.Adapter<HotClassAdapter.HotViewHolder> {
    public interface HotClassClickListener{
        void OnItemClick(int position);
    };
    /**
     * May stay null; taps are then ignored.
     */
    private HotClassClickListener clickListener;

    public void setClickListener(HotClassClickListener clickListener){
        this.clickListener=clickListener;
    }
    private List<Matrixlist> hotFieldBeans = new ArrayList<>();

    @NonNull
    @Override
    public HotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HotViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.matrix_item_class_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HotViewHolder holder, int position) {
        Matrixlist bean = hotFieldBeans.get(position);
        // A null entry is skipped, and its row's views are not touched.
        if (bean == null) return;
        GlideUtils.loadCircleImage(holder.itemView.getContext(), bean.matrix_logo, holder.image_head);
        holder.textName.setText(bean.matrix_name);
        // The listener is set again on every bind and captures that bind's position, so the
        // reported index is the one the row had when it was last bound.
        holder.itemView.setOnClickListener(v->{
            if (clickListener!=null)
                clickListener.OnItemClick(position);
        });
    }

    @Override
    public int getItemCount() {
        return hotFieldBeans.size();
    }

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * are not seen until addList is called again; a null list makes addAll throw.
     */
    public void addList(List<Matrixlist> list) {
        hotFieldBeans.clear();
        hotFieldBeans.addAll(list);
        this.notifyDataSetChanged();
    }

    class HotViewHolder extends RecyclerView.ViewHolder {
        private ImageView image_head;
        private TextView textName;
        public HotViewHolder(@NonNull View itemView) {
            super(itemView);
            image_head = itemView.findViewById(R.id.image_head);
            textName = itemView.findViewById(R.id.textName);
        }
    }
}
