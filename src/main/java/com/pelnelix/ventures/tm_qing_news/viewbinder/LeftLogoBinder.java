/*
 * Binds a Plates.Plate into a row containing a nested horizontal RecyclerView backed by a
 * LeftLogoAdapter. The holder constructor sets up the layout manager, divider and adapter a single
 * time. Each bind only passes the plate's serviceLists to the adapter's addList.
 * getRecyclerViewDivider supplies the decoration and is reached from the inner holder through its
 * enclosing binder instance.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.LeftLogoAdapter;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;

import me.drakeet.multitype.ItemViewBinder;

public class LeftLogoBinder extends ItemViewBinder<Plates.Plate,LeftLogoBinder.LeftLogoViewHolder> {

    @NonNull
    @Override
    protected LeftLogoViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new LeftLogoViewHolder(inflater.inflate(R.layout.item_tm_qing_news_left_logo, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull LeftLogoViewHolder holder, Plates.Plate plate) {
        // Nothing here compares against what the adapter already holds, so each rebind of the same
        // plate calls addList again; LeftLogoAdapter decides how repeated lists are handled.
        holder.leftLogoAdapter.addList(plate.serviceLists);
    }

    public RecyclerView.ItemDecoration getRecyclerViewDivider(Context context){
        // The decoration's orientation matches the HORIZONTAL layout manager, so
        // left_logo_recycler_decoration is drawn between adjacent items in the row.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL);
        Drawable mDivider =  context.getResources().getDrawable(R.drawable.left_logo_recycler_decoration);
        dividerItemDecoration.setDrawable(mDivider);
        return dividerItemDecoration;
    }

    class LeftLogoViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private LeftLogoAdapter leftLogoAdapter;

        public LeftLogoViewHolder(View itemView) {
            super(itemView);

            recyclerView = itemView.findViewById(R.id.recycler_left);
            LinearLayoutManager layoutManager =new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            // The decoration is added once per holder, in the constructor, so rebinding never
            // stacks extra dividers.
            recyclerView.addItemDecoration(getRecyclerViewDivider(itemView.getContext()));
            leftLogoAdapter = new LeftLogoAdapter();
            recyclerView.setAdapter(leftLogoAdapter);
        }
    }

}
