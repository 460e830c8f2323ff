/*
 * Shows one row per plate, with its name above a four-column grid of that plate's services. Each
 * row holder owns a nested PagerGridAdapter that is refilled whenever the row is bound.
 */
package com.pelnelix.ventures.tm_discover.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_discover.R;
import com.pelnelix.ventures.tm_discover.pojo.Plates;

import java.util.List;

/**
 * One row per plate: its name over a four-column grid of its services.
 */
public class MoreServiceAdapter extends RecyclerView.Adapter<MoreServiceAdapter.ViewHolder> {
    /**
     * The caller's list is kept as passed, not copied; changes to it show only after the caller
     * notifies this adapter.
     */
    private final List<Plates.Plate> plates;

    public MoreServiceAdapter(List<Plates.Plate> plates) {
        this.plates = plates;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tm_discover_more_service_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Plates.Plate plate = plates.get(position);
        holder.title.setText(plate.plateName);
        // setDatas copies the services and notifies the nested grid itself, so a recycled row
        // drops the previous plate's cells.
        holder.grid.setDatas(plate.serviceLists);
    }

    @Override
    public int getItemCount() {
        return plates.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        /**
         * Created once per holder and reused across rebinds.
         */
        final PagerGridAdapter grid = new PagerGridAdapter();

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            RecyclerView recycler = itemView.findViewById(R.id.recycler);
            recycler.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));
            recycler.setAdapter(grid);
        }
    }
}
