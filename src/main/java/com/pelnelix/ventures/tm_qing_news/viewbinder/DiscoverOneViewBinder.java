/*
 * Binds a plate to a row whose nested RecyclerView pages through the plate's service entries with
 * a DiscoverAdapter. Each holder builds its pager grid, snap helper and adapter once, and binding
 * only hands new data to that adapter.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gcssloop.widget.PagerGridLayoutManager;
import com.gcssloop.widget.PagerGridSnapHelper;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.DiscoverAdapter;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;

import me.drakeet.multitype.ItemViewBinder;

public class DiscoverOneViewBinder extends ItemViewBinder<Plates.Plate, DiscoverOneViewBinder.ViewHolder> {
    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The layout must hold a RecyclerView with id recycler_view, because the holder looks it
        // up by that id.
        View view  = inflater.inflate(R.layout.tm_qing_news_discover_style_one_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Plates.Plate item) {
        // A plate without a service list skips setDatas, so the adapter keeps whatever data an
        // earlier binding of this recycled holder gave it.
        if (item.serviceLists != null){
            holder.adapter.setDatas(item.serviceLists);
        }
    }


    static class ViewHolder extends RecyclerView.ViewHolder
    {
        private DiscoverAdapter adapter;
        ViewHolder(View itemView) {
            super(itemView);
            RecyclerView recyclerView = itemView.findViewById(R.id.recycler_view);
            // Pages are one row of four cells; the snap helper below is attached to the same
            // RecyclerView.
            PagerGridLayoutManager mLayoutManager = new PagerGridLayoutManager(1, 4, 1);
            recyclerView.setLayoutManager(mLayoutManager);
            PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
            pageSnapHelper.attachToRecyclerView(recyclerView);
            adapter = new DiscoverAdapter();
            recyclerView.setAdapter(adapter);
        }

    }
}
