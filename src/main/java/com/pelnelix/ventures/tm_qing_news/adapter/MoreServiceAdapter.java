/*
 * Supplies rows for a RecyclerView whose layout holds a title and a nested RecyclerView laid out
 * as a four-column grid fed by MoreServiceItemAdapter. Each row's view holder builds its nested
 * grid and adapter once, when it is created, so rows recycled by the outer list reuse them instead
 * of rebuilding them on every bind.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;

public class MoreServiceAdapter extends RecyclerView.Adapter<MoreServiceAdapter.MoreServiceViewHolder> {
    @NonNull
    @Override
    public MoreServiceAdapter.MoreServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_tm_qing_news_more_service, parent, false);
        return new MoreServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MoreServiceAdapter.MoreServiceViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    class MoreServiceViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private RecyclerView recyclerView;
        private MoreServiceItemAdapter itemAdapter;
        public MoreServiceViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            recyclerView = itemView.findViewById(R.id.recycler);
            // The span count 4 puts four service cells on each line of a row's grid; the layout
            // manager and adapter are attached here so that binding never has to set them up
            // again.
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(),4));
            itemAdapter = new MoreServiceItemAdapter();
            recyclerView.setAdapter(itemAdapter);
        }
    }

}
