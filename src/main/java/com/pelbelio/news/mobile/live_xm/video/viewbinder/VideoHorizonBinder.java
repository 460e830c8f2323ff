/*
 * Shows a plate's list of videos as a horizontally scrolling row inside the vertical feed. The
 * holder turns its inflated root into a horizontal RecyclerView with spacing and its own
 * HorizonItemAdapter. onBindViewHolder passes the plate's item list to that adapter.
 */
package com.pelbelio.news.mobile.live_xm.video.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.pojo.VideoPlateResult;
import com.pelbelio.news.mobile.live_xm.video.adapter.HorizonItemAdapter;
import com.pelbelio.news.mobile.live_xm.view.LinearSpaceItemDecoration;

import me.drakeet.multitype.ItemViewBinder;

public class VideoHorizonBinder extends ItemViewBinder<VideoPlateResult.VideoPlate,VideoHorizonBinder.HorizonViewHolder> {
    @NonNull
    @Override
    protected HorizonViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new HorizonViewHolder(inflater.inflate(R.layout.item_horizontal,parent,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull HorizonViewHolder holder, @NonNull VideoPlateResult.VideoPlate item) {
        // The list is handed to this holder's adapter on each bind; how it merges with earlier
        // data depends on addList.
        holder.itemAdapter.addList(item.videoItemList);
    }

    class HorizonViewHolder extends RecyclerView.ViewHolder{

        RecyclerView mRecycler;
        HorizonItemAdapter itemAdapter;

        public HorizonViewHolder(@NonNull View itemView) {
            super(itemView);
            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // The item layout's root must itself be a RecyclerView, or this cast throws.
            mRecycler = (RecyclerView) itemView;
            mRecycler.setLayoutManager(manager);
            LinearSpaceItemDecoration decoration = new LinearSpaceItemDecoration(itemView.getContext(), LinearSpaceItemDecoration.HORIZONTAL_LIST, 3);
            // The decoration is added only when the row has none, so spacing is never applied
            // twice to the same RecyclerView.
            if(mRecycler.getItemDecorationCount() == 0){
                mRecycler.addItemDecoration(decoration);
            }
            itemAdapter = new HorizonItemAdapter();
            mRecycler.setAdapter(itemAdapter);
        }
    }
}
