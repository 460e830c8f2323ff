/*
 * Shows AreaList entries as tags whose background GradientDrawable is restyled on each bind. A
 * checked tag gets a 1-pixel theme-coloured stroke, theme-coloured text and a light tint of the
 * theme colour as fill. An unchecked tag gets a #333333 stroke and text on white. addList copies
 * entries into the adapter's own list and redraws everything. Selection lives in each AreaList's
 * isChecked field, and taps report the bound position to OnItemClickListener.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.AreaList;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.config.callBack.OnItemClickListener;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import java.util.ArrayList;
import java.util.List;

public class AreaClassAdapter extends RecyclerView.Adapter<AreaClassAdapter.AreaClassViewHolder> {

    private List<AreaList> areaLists = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public AreaClassViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AreaClassViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_tag_item_layout, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull AreaClassViewHolder holder, final int position) {
        holder.tvTag.setText(areaLists.get(position).name);
        if (areaLists.get(position).isChecked) {
            holder.drawable.setStroke(1, holder.themeColor);
            // The fill is the stored theme colour with alpha 1A put in front: "#3F51B5" becomes
            // "#1A3F51B5", about 10% opacity (26/255). This needs a six-digit #RRGGBB theme
            // string; any other length makes Color.parseColor throw IllegalArgumentException.
            final String themeColor = TMSharedPUtil.getTMThemeColor(holder.itemView.getContext());
            String themeColor2Hex = themeColor.replace("#", "");
            holder.drawable.setColor(Color.parseColor("#1A" + themeColor2Hex));
            holder.tvTag.setBackground(holder.drawable);
            holder.tvTag.setTextColor(holder.themeColor);
        } else {
            holder.drawable.setStroke(1,Color.parseColor("#333333"));
            holder.drawable.setColor(Color.WHITE);
            holder.tvTag.setBackground(holder.drawable);
            holder.tvTag.setTextColor(Color.parseColor("#333333"));
        }

        // The listener is set on every bind and keeps that bind's position.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return areaLists.size();
    }

    public void addList(List<AreaList> lists) {
        // The entries are copied into the adapter's own list, so later changes to the caller's
        // list do not show until addList is called again.
        areaLists.clear();
        areaLists.addAll(lists);
        notifyDataSetChanged();
    }

    class AreaClassViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTag;
        private GradientDrawable drawable;
        private int themeColor;

        public AreaClassViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
            // The theme colour is read once per holder and reused for the stroke and text of every
            // tag it binds.
            themeColor = ServerConfig.getThemeColor(itemView.getContext());
            // The tv_tag background must be a GradientDrawable or this cast fails. Each bind
            // restyles this one object and sets it back as the background.
            drawable = (GradientDrawable) tvTag.getBackground();
        }
    }
}
