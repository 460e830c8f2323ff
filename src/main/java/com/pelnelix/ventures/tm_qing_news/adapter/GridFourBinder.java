/*
 * Renders a Plates.Plate as a four-column grid of its serviceLists entries. The grid is a nested
 * RecyclerView that gets a new GridFourAdapter on every bind.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;

import me.drakeet.multitype.ItemViewBinder;

public class GridFourBinder extends ItemViewBinder<Plates.Plate,GridFourBinder.GridFourViewHolder> {

    @Override
    protected GridFourViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup root) {
        return new GridFourViewHolder(inflater.inflate(R.layout.item_tm_qing_news_four,root,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull GridFourViewHolder holder, @NonNull Plates.Plate item) {
        // A fresh adapter on every bind, so a recycled holder shows only this plate's items.
        holder.fourAdapter = new GridFourAdapter();
        // Here the entries are filled in before the adapter is attached, so the first layout
        // already has the plate's cells.
        holder.fourAdapter.addList(item.serviceLists);
        holder.recycler.setAdapter(holder.fourAdapter);
    }


    class GridFourViewHolder extends  RecyclerView.ViewHolder{
        private RecyclerView recycler;
        private GridFourAdapter fourAdapter;

        public GridFourViewHolder(@NonNull View itemView) {
            super(itemView);
            recycler = itemView.findViewById(R.id.recycler);
            // The column count is fixed at four, once per holder.
            recycler.setLayoutManager(new GridLayoutManager(itemView.getContext(),4));

            // This first adapter is replaced at the first bind.
            fourAdapter = new GridFourAdapter();
            recycler.setAdapter(fourAdapter);
        }
    }
}
