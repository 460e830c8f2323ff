/*
 * Shows a list of plates, each with a title and a nested vertical list of its children. The nested
 * list appears only when the plate's isOpen is true and it has children. A tap on a title reports
 * its position through itemListener. Taps inside a nested list come from PlateChildAdapter's child
 * listener and are passed on to childListener. The open state lives on the AdvisoryPlat objects,
 * so it has to be changed there before the row is bound again.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.AdvisoryPlat;

import java.util.ArrayList;
import java.util.List;

public class AdvisPlatAdapter extends RecyclerView.Adapter<AdvisPlatAdapter.PlatViewHolder> {

    private List<AdvisoryPlat> advisoryPlats = new ArrayList<>();
    private OnItemClickLstener onItemClickLstener;

    public AdvisPlatAdapter(List<AdvisoryPlat> advisoryPlats) {
        this.advisoryPlats = advisoryPlats;
    }

    public void setOnItemClickLstener(OnItemClickLstener onItemClickLstener) {
        this.onItemClickLstener = onItemClickLstener;
    }

    @NonNull
    @Override
    public PlatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlatViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_advisory_plat, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PlatViewHolder holder, final int position) {
        final AdvisoryPlat advisoryPlat = advisoryPlats.get(position);
        holder.platName.setText(advisoryPlat.plateName);
        // A closed plate always hides its nested list, whatever its children.
        if (advisoryPlat.isOpen) {
            if (advisoryPlats.get(position).childs != null && !advisoryPlats.get(position).childs.isEmpty()) {
                // Empty or null child lists skip addList, so a recycled holder keeps its previous
                // children; the nested list is hidden in that case.
                holder.plateChildAdapter.addList(advisoryPlats.get(position).childs);
                holder.recycler.setVisibility(View.VISIBLE);
            } else {
                holder.recycler.setVisibility(View.GONE);
            }
        } else {
            holder.recycler.setVisibility(View.GONE);
        }

        // The listener is set on every bind and keeps the position it was bound with, so it is
        // only correct after a rebind that follows list changes.
        holder.platName.setOnClickListener(v -> {
            if (onItemClickLstener != null) {
                onItemClickLstener.itemListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return advisoryPlats.size();
    }

    class PlatViewHolder extends RecyclerView.ViewHolder {

        private TextView platName;
        private RecyclerView recycler;
        private PlateChildAdapter plateChildAdapter;

        public PlatViewHolder(@NonNull View itemView) {
            super(itemView);
            platName = itemView.findViewById(R.id.plat_name);
            recycler = itemView.findViewById(R.id.recycler);

            // Each holder creates its own child adapter once and reuses it across binds; it is
            // refilled through addList in onBindViewHolder.
            recycler.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            plateChildAdapter = new PlateChildAdapter();
            recycler.setAdapter(plateChildAdapter);
            // Passes on the child position and the string the child adapter reports, and does not
            // include the parent plate's position.
            plateChildAdapter.setChildListener((position, title) -> {
                if (onItemClickLstener != null) {
                    onItemClickLstener.childListener(position, title);
                }
            });
        }
    }

    public interface OnItemClickLstener {
        //标题点击
        void itemListener(int position);

        //子标题点击
        void childListener(int childPos, String id);
    }
}
