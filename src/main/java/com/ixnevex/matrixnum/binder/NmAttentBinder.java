/*
 * Binds an AttentResp to a row whose horizontal nested list, backed by NmItemAttentAdapter, shows
 * the response's matrixInfos. Every bind pushes a list into the adapter, either the received
 * entries or a new empty list, so the nested list always reflects the item just bound. The layout
 * manager and adapter are created once per holder.
 */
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

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;

public class NmAttentBinder extends ItemViewBinder<AttentResp, NmAttentBinder.NmAttentViewHolder> {
    @Override
    protected NmAttentViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The row is inflated with a LayoutInflater from the parent's context, and attachToRoot is
        // false because RecyclerView adds the row to the parent itself.
        return new NmAttentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_nm_layout, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull NmAttentViewHolder holder, @NonNull AttentResp item) {
        // A null or empty matrixInfos empties the adapter, so a recycled holder does not keep its
        // earlier entries.
        if (item.matrixInfos != null && item.matrixInfos.size() > 0) {
            // addList replaces the adapter's entries on every bind with data.
            holder.attentAdapter.addList(item.matrixInfos);
        } else {
            holder.attentAdapter.addList(new ArrayList<>());
        }
    }

    class NmAttentViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recycler;
        private NmItemAttentAdapter attentAdapter;

        public NmAttentViewHolder(@NonNull View itemView) {
            super(itemView);
            recycler = itemView.findViewById(R.id.recycler);
            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
            // Horizontal orientation makes the followed entries scroll sideways within the row.
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycler.setLayoutManager(manager);
            attentAdapter = new NmItemAttentAdapter();
            recycler.setAdapter(attentAdapter);

        }
    }
}
