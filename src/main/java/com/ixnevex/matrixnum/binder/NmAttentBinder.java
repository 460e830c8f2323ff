package com.ixnevex.matrixnum.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.AttentResp;
import com.ixnevex.matrixnum.binder.adapter.NmItemAttentAdapter;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Binds an AttentResp to a horizontal list of matrixInfos.
 */
public class NmAttentBinder extends ItemViewBinder<AttentResp, NmAttentBinder.NmAttentViewHolder> {
    @Override
    protected NmAttentViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The view comes from the parent's context, not the inflater passed in.
        return new NmAttentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_nm_layout, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull NmAttentViewHolder holder, @NonNull AttentResp item) {
        // A null or empty matrixInfos leaves the adapter untouched, so a recycled holder keeps its
        // earlier entries.
        if (item.matrixInfos != null && item.matrixInfos.size() > 0) {
            // addList is called on every bind with data, with no check against entries already
            // present.
            holder.attentAdapter.addList(item.matrixInfos);
        }
    }

    class NmAttentViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recycler;
        private NmItemAttentAdapter attentAdapter;

        public NmAttentViewHolder(@NonNull View itemView) {
            super(itemView);
            recycler = itemView.findViewById(R.id.recycler);
            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycler.setLayoutManager(manager);
            attentAdapter = new NmItemAttentAdapter();
            recycler.setAdapter(attentAdapter);

        }
    }
}
