/*
 * Shows a plate's service entries in a nested RecyclerView, paged with a grid layout manager and a
 * snap helper and filled through a DiscoverAdapter. The grid, snap helper and adapter are built
 * once per holder, and each bind only passes the plate's list to the adapter.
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

public class DiscoverSingleLineFiveViewBinder extends ItemViewBinder<Plates.Plate, DiscoverSingleLineFiveViewBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {

        // Reuses the style-one layout that DiscoverOneViewBinder also inflates, so changes to that
        // layout reach both rows; only the column count set in the holder differs.
        View view = inflater.inflate(R.layout.tm_qing_news_discover_style_one_layout, parent, false);

        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Plates.Plate item) {

        // With a null list, setDatas is skipped and the recycled holder keeps the entries of the
        // plate it showed before.
        if (item.serviceLists != null) {
            holder.adapter.setDatas(item.serviceLists);
        }

    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private DiscoverAdapter adapter;

        ViewHolder(View itemView) {

            super(itemView);

            RecyclerView recyclerView = itemView.findViewById(R.id.recycler_view);
            // Five cells in one row per page.
            PagerGridLayoutManager mLayoutManager = new PagerGridLayoutManager(1, 5, 1);
            recyclerView.setLayoutManager(mLayoutManager);

            PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
            pageSnapHelper.attachToRecyclerView(recyclerView);

            adapter = new DiscoverAdapter();
            recyclerView.setAdapter(adapter);
        }

    }
}
