/*
 * Binds a Plates.Plate to a single horizontally scrolling row of the plate's serviceLists, reusing
 * the two-line layout and TwoLineHoriAdapter. The holder builds the horizontal layout manager and
 * adapter once, and each bind only passes the new list to that adapter.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.TwoLineHoriAdapter;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;

import me.drakeet.multitype.ItemViewBinder;

public class OneLineHoriBinder extends ItemViewBinder<Plates.Plate, OneLineHoriBinder.OneLineViewHolder> {

    @NonNull
    @Override
    protected OneLineViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new OneLineViewHolder(inflater.inflate(R.layout.item_tm_qing_news_two_line,parent,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull OneLineViewHolder holder, @NonNull Plates.Plate item) {
        // Every bind passes the list on without an empty check, so TwoLineHoriAdapter.addList
        // decides how an empty or repeated list is handled.
        holder.horiAdapter.addList(item.serviceLists);
    }

    static class OneLineViewHolder extends RecyclerView.ViewHolder{

        private RecyclerView recyclerView;

        private TwoLineHoriAdapter horiAdapter;
        OneLineViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView=itemView.findViewById(R.id.recycler_left);
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(itemView.getContext());
            // Without this call the LinearLayoutManager would lay rows out vertically, its
            // default.
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);

            horiAdapter=new TwoLineHoriAdapter();
            recyclerView.setAdapter(horiAdapter);
        }
    }
}
