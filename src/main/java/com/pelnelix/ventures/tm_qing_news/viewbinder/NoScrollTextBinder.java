/*
 * Binds a Plates.Plate to a block holding a vertical, non-scrolling RecyclerView whose rows come
 * from a NoScrollAdapter. The holder sets up the layout manager once. onBindViewHolder creates the
 * adapter on the first bind and feeds it the plate's serviceLists.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;

import me.drakeet.multitype.ItemViewBinder;

public class NoScrollTextBinder extends ItemViewBinder<Plates.Plate, NoScrollTextBinder.NoScrollViewHolder> {

    @NonNull
    @Override
    protected NoScrollViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new NoScrollViewHolder(inflater.inflate(R.layout.item_tm_qing_news_marqueeview_list,parent,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull NoScrollViewHolder holder, @NonNull Plates.Plate item) {
        // Created lazily and kept on the holder, so a recycled holder reuses the same adapter
        // instead of replacing the RecyclerView's adapter on each bind.
        if(holder.noScrollAdapter==null){
            holder.noScrollAdapter=new NoScrollAdapter();
            holder.recyclerView.setAdapter(holder.noScrollAdapter);
        }

        // An empty serviceLists skips the update, so the adapter keeps the rows from its previous
        // bind.
        if(!item.serviceLists.isEmpty()){
            holder.noScrollAdapter.addList(item.serviceLists);
        }
    }

    class NoScrollViewHolder extends RecyclerView.ViewHolder {
        private NoScrollAdapter noScrollAdapter;
        private RecyclerView recyclerView;
        public NoScrollViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView=itemView.findViewById(R.id.recycler_marqueeView);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            recyclerView.setNestedScrollingEnabled(false);
        }
    }
}
