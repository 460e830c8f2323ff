/*
 * Renders a Plates.Plate as a five-column grid of its serviceLists entries. Each plate row holds a
 * nested RecyclerView, and that view is given a new GridFiveAdapter on every bind.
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

public class GridFiveBinder  extends ItemViewBinder<Plates.Plate,GridFiveBinder.GridFourViewHolder> {
    @Override
    protected GridFourViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup root) {
        return new GridFourViewHolder(inflater.inflate(R.layout.item_tm_qing_news_four,root,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull GridFourViewHolder holder, @NonNull Plates.Plate item) {
        // The nested adapter is rebuilt on every bind so a recycled holder shows the
        // items of the plate it is currently bound to.
        holder.fiveAdapter = new GridFiveAdapter();
        // The adapter is attached while still empty, and the notifyDataSetChanged inside addList
        // then draws the plate's entries.
        holder.recycler.setAdapter(holder.fiveAdapter);
        holder.fiveAdapter.addList(item.serviceLists);
    }

    class GridFourViewHolder extends  RecyclerView.ViewHolder{
        private RecyclerView recycler;
        private GridFiveAdapter fiveAdapter;

        public GridFourViewHolder(@NonNull View itemView) {
            super(itemView);
            recycler = itemView.findViewById(R.id.recycler);
            // The column count is fixed at five here, once per holder.
            recycler.setLayoutManager(new GridLayoutManager(itemView.getContext(),5));
            // This adapter only serves until the first bind, which always replaces it.
            fiveAdapter = new GridFiveAdapter();
            recycler.setAdapter(fiveAdapter);
        }
    }
}
