/*
 * Shows a Plate's serviceLists in a horizontally scrolling grid of two rows. It uses one
 * TwoLineHoriAdapter per holder, which each bind feeds through addList.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.TwoLineHoriAdapter;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;

import me.drakeet.multitype.ItemViewBinder;

public class TwoLineHoriBinder extends ItemViewBinder<Plates.Plate, TwoLineHoriBinder.TwoLineViewHolder> {

    @NonNull
    @Override
    protected TwoLineViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new TwoLineViewHolder(inflater.inflate(R.layout.item_tm_qing_news_two_line,parent,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull TwoLineViewHolder holder, @NonNull Plates.Plate item) {
        holder.horiAdapter.addList(item.serviceLists);
    }

    class TwoLineViewHolder extends RecyclerView.ViewHolder{
        private RecyclerView recyclerView;
        private TwoLineHoriAdapter horiAdapter;
        public TwoLineViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_left);
            // With HORIZONTAL orientation the span count of 2 sets the number of rows, not
            // columns. Entries fill the top row and then the bottom row of a column before moving
            // right.
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(),2,RecyclerView.HORIZONTAL,false));
            // Created once with the holder and kept across binds; bound data reaches it only
            // through addList.
            horiAdapter = new TwoLineHoriAdapter();
            recyclerView.setAdapter(horiAdapter);
        }
    }
}
