/*
 * Binds a Plates.Plate to a row holding a nested vertical RecyclerView whose items come from the
 * plate's serviceLists. The holder sets up the inner list's layout once. The binder creates a
 * MarqueeViewAdapter lazily on the first bind and then passes each non-empty service list to it.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.MarqueeViewAdapter;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;

import me.drakeet.multitype.ItemViewBinder;

public class MarqueeViewBinder extends ItemViewBinder<Plates.Plate, MarqueeViewBinder.MarqueeViewHolder> {

    @NonNull
    @Override
    protected MarqueeViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new MarqueeViewHolder(inflater.inflate(R.layout.item_tm_qing_news_marqueeview_list, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull MarqueeViewHolder holder, @NonNull Plates.Plate plate) {
        // The adapter is created only on a holder's first bind. So headIcon comes from the first
        // plate bound to this holder, and later plates reuse that adapter.
        if (holder.marqueeViewAdapter == null) {
            holder.marqueeViewAdapter = new MarqueeViewAdapter(plate.headIcon);
            holder.recyclerView.setAdapter(holder.marqueeViewAdapter);
        }
        // An empty serviceLists is skipped, leaving the adapter's current data as it was.
        if (!plate.serviceLists.isEmpty()) {
            holder.marqueeViewAdapter.addList(plate.serviceLists);
        }
    }

    static class MarqueeViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;

        private MarqueeViewAdapter marqueeViewAdapter;

        public MarqueeViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_marqueeView);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            // Keeps the inner list from taking part in nested scrolling with the outer list.
            recyclerView.setNestedScrollingEnabled(false);
        }
    }
}
