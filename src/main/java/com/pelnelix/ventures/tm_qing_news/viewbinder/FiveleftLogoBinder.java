/*
 * Binds a Plates.Plate into a row that holds a nested horizontal RecyclerView. The holder builds
 * the list's layout manager, a divider decoration and a FiveLeftAdapter once, at creation. Each
 * bind then hands the plate's serviceLists to that adapter through addList. The divider comes from
 * getRecyclerViewDivider, which the non-static holder calls on its enclosing binder.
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
import com.pelnelix.ventures.tm_qing_news.adapter.FiveLeftAdapter;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;

import me.drakeet.multitype.ItemViewBinder;

public class FiveleftLogoBinder extends ItemViewBinder<Plates.Plate,FiveleftLogoBinder.FiveLogoViewHolder> {
    @NonNull
    @Override
    protected FiveLogoViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new FiveLogoViewHolder(inflater.inflate(R.layout.item_tm_qing_news_left_logo, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull FiveLogoViewHolder holder, Plates.Plate plate) {
        // No check is made here for an already-filled adapter, so every rebind passes the plate's
        // list to addList again; what happens to earlier entries depends on FiveLeftAdapter.
        holder.fiveLeftAdapter.addList(plate.serviceLists);
    }

    public RecyclerView.ItemDecoration getRecyclerViewDivider(Context context){
        // HORIZONTAL matches the layout manager's orientation, so the drawable is placed between
        // items laid out side by side.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL);
        Drawable mDivider =  context.getResources().getDrawable(R.drawable.left_logo_recycler_decoration);
        dividerItemDecoration.setDrawable(mDivider);
        return dividerItemDecoration;
    }

    class FiveLogoViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private FiveLeftAdapter fiveLeftAdapter;

        public FiveLogoViewHolder(View itemView) {
            super(itemView);

            recyclerView = itemView.findViewById(R.id.recycler_left);
            LinearLayoutManager layoutManager =new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            // Added only in the constructor, so each holder carries one divider however many times
            // it is bound.
            recyclerView.addItemDecoration(getRecyclerViewDivider(itemView.getContext()));
            fiveLeftAdapter = new FiveLeftAdapter();
            recyclerView.setAdapter(fiveLeftAdapter);
        }
    }

}
