/*
 * Shows services as grid cells, each an icon loaded by Glide over the name. setDatas replaces the
 * whole set and refreshes, and a tap hands the bound service to NavigateUtils, which records it in
 * the history and opens it.
 */
package com.pelnelix.ventures.tm_discover.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.tm_discover.R;
import com.pelnelix.ventures.tm_discover.common.NavigateUtils;
import com.pelnelix.ventures.tm_discover.pojo.Plates;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells of services (icon over name); a tap opens the service.
 */
public class PagerGridAdapter extends RecyclerView.Adapter<PagerGridAdapter.ViewHolder> {
    /**
     * Own copy of the services, so later changes to the caller's list do not reach the grid.
     */
    private final List<Plates.Service> datas = new ArrayList<>();

    public void setDatas(List<Plates.Service> services) {
        datas.clear();
        // A null list leaves the grid empty rather than failing.
        if (services != null) {
            datas.addAll(services);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tm_discover_service3_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Plates.Service service = datas.get(position);
        holder.title.setText(service.serviceName);
        // Glide ties the load to the cell's view, so a rebind replaces the earlier request for
        // that ImageView.
        GlideApp.with(holder.itemView).load(service.img).into(holder.icon);
        // The lambda captures the service bound now, so a recycled cell opens whatever it was last
        // bound to.
        holder.itemView.setOnClickListener(v -> NavigateUtils.navigate(v.getContext(), service));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title_tv);
        }
    }
}
