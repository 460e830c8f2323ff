/*
 * Shows a Plate's serviceLists as one horizontally scrolling list inside a feed row. Each holder
 * builds its own horizontal LinearLayoutManager, spacing decoration and ThirdHorizatalAdapter
 * once. Every bind only passes the plate's list to that adapter through addList.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.ThirdHorizatalAdapter;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.widget.LinearSpaceItemDecoration;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 横向
 */
public class ThirdMoreHorinBinder extends ItemViewBinder<Plates.Plate, ThirdMoreHorinBinder.ThirdHorizonViewHolder> {
    @NonNull
    @Override
    protected ThirdHorizonViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ThirdHorizonViewHolder(inflater.inflate(R.layout.tm_qing_news_horizantal_layout,parent,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ThirdHorizonViewHolder holder, @NonNull Plates.Plate item) {
        holder.horizatalAdapter.addList(item.serviceLists);
    }

    class ThirdHorizonViewHolder extends RecyclerView.ViewHolder{

        private RecyclerView recycler;
        private ThirdHorizatalAdapter horizatalAdapter;
        public ThirdHorizonViewHolder(@NonNull View itemView) {
            super(itemView);
            recycler = itemView.findViewById(R.id.auto_recycler);
            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycler.setLayoutManager(manager);
            LinearSpaceItemDecoration linearSpaceItemDecoration = new LinearSpaceItemDecoration(itemView.getContext(),0,8);
            linearSpaceItemDecoration.setLeftSpace(12);
            // The count check keeps the list at a single spacing decoration; adding a second one
            // would stack another set of gaps between entries.
            if(recycler.getItemDecorationCount() == 0){
                recycler.addItemDecoration(linearSpaceItemDecoration);
            }

            // One adapter per holder, created here and kept across binds, so bound data reaches
            // the list only through addList in onBindViewHolder.
            horizatalAdapter = new ThirdHorizatalAdapter(itemView.getContext());
            recycler.setAdapter(horizatalAdapter);
        }
    }
}
