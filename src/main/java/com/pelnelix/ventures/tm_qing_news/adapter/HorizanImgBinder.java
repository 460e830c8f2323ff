/*
 * Binds a Plates.Plate to a horizontal row of image cards through a nested RecyclerView and a
 * HorizanImgAdapter. The adapter takes its card ratio from the plate's extendStyle.widthHeight
 * when one is given. The ratio must be set before addList, because addList is what triggers the
 * redraw.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.widget.LinearSpaceItemDecoration;

import me.drakeet.multitype.ItemViewBinder;

public class HorizanImgBinder extends ItemViewBinder<Plates.Plate,HorizanImgBinder.HorizanViewHolder> {
    @Override
    protected HorizanViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup root) {
        return new HorizanViewHolder(inflater.inflate(R.layout.item_tm_qing_news_horizan_image,root,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull HorizanViewHolder holder, @NonNull Plates.Plate item) {
        // A holder that already shows items gets a fresh adapter, so each plate shows its own
        // ratio and items.
        if(holder.imgAdapter.getItemCount() > 0) {
            // On a holder's first bind the adapter from the constructor is still empty, so it is
            // reused and not replaced.
            holder.imgAdapter = new HorizanImgAdapter(holder.itemView.getContext());
            holder.recycler.setAdapter(holder.imgAdapter);
        }
        // When no ratio is given, the adapter keeps the ratio it already holds, which is 0.75 for
        // a newly built adapter.
        if(item.extendStyle != null && !TextUtils.isEmpty(item.extendStyle.widthHeight)){
            // The value must parse as a double, or parseDouble throws NumberFormatException. For
            // example, "0.5" makes each card half as tall as it is wide.
            holder.imgAdapter.setWidthHeight(Double.parseDouble(item.extendStyle.widthHeight));
        }
        // Called after the ratio is set, so the redraw uses the new height.
        holder.imgAdapter.addList(item.serviceLists);

    }

    class HorizanViewHolder extends  RecyclerView.ViewHolder{
        private RecyclerView recycler;
        private HorizanImgAdapter imgAdapter;
        public HorizanViewHolder(@NonNull View itemView) {
            super(itemView);
            recycler = itemView.findViewById(R.id.recycler);
            LinearLayoutManager  layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recycler.setLayoutManager(layoutManager);
            LinearSpaceItemDecoration decoration = new LinearSpaceItemDecoration(itemView.getContext(),0,5);
            // Adds the spacing only when the list has no decoration yet, so decorations never
            // stack on it.
            if(recycler.getItemDecorationCount() == 0)
                recycler.addItemDecoration(decoration);
            // Serves as the adapter for the first bind, which keeps it because it starts empty.
            imgAdapter = new HorizanImgAdapter(itemView.getContext());
            recycler.setAdapter(imgAdapter);
        }

    }
}
