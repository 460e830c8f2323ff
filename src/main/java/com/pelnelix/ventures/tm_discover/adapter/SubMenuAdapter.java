/*
 * Shows the services of one plate as text rows. The caller refills it through resetData and then
 * notifies, and a tap passes the service to NavigateUtils, which records it and opens it.
 */
package com.pelnelix.ventures.tm_discover.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_discover.R;
import com.pelnelix.ventures.tm_discover.common.NavigateUtils;
import com.pelnelix.ventures.tm_discover.pojo.Plates;

import java.util.ArrayList;
import java.util.List;

/**
 * Right-hand list: the services of the selected menu plate; a tap opens the service.
 */
public class SubMenuAdapter extends RecyclerView.Adapter<SubMenuAdapter.ViewHolder> {
    /**
     * Own copy of the rows, independent of the list passed in.
     */
    private final List<Plates.Service> datas = new ArrayList<>();

    /** Replaces the rows; the caller notifies the change. */
    public void resetData(List<Plates.Service> services) {
        // Clears first, so a null list leaves no rows.
        datas.clear();
        if (services != null) {
            // The RecyclerView sees the new rows only after the caller notifies it.
            datas.addAll(services);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tm_discover_text_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Plates.Service service = datas.get(position);
        holder.tv.setText(service.serviceName);
        // Opening a service also moves it to the front of the recent history.
        holder.itemView.setOnClickListener(v -> NavigateUtils.navigate(v.getContext(), service));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tv;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
        }
    }
}
