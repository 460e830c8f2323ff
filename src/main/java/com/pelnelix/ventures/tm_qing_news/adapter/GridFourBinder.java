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

/**
 * Renders a plate as a four-column grid of its serviceLists.
 */
public class GridFourBinder extends ItemViewBinder<Plates.Plate,GridFourBinder.GridFourViewHolder> {

    @Override
    protected GridFourViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup root) {
        return new GridFourViewHolder(inflater.inflate(R.layout.item_tm_qing_news_four,root,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull GridFourViewHolder holder, @NonNull Plates.Plate item) {
        // Filled only while empty, so later binds of a recycled holder keep the first plate's
        // items.
        if( holder.fourAdapter.getItemCount() <1) {
            holder.fourAdapter.addList(item.serviceLists);
        }
    }


    class GridFourViewHolder extends  RecyclerView.ViewHolder{
        private RecyclerView recycler;
        private GridFourAdapter fourAdapter;

        public GridFourViewHolder(@NonNull View itemView) {
            super(itemView);
            recycler = itemView.findViewById(R.id.recycler);
            // Four columns per row.
            recycler.setLayoutManager(new GridLayoutManager(itemView.getContext(),4));

            fourAdapter = new GridFourAdapter();
            recycler.setAdapter(fourAdapter);
        }
    }
}
