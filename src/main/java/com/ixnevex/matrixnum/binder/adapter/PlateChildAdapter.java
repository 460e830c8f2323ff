/*
 * Lists the child plates of an AdvisoryPlat as rows of names. A row tap passes that child's
 * plateId and plateName to the listener set through setChildListener, if there is one. addList
 * replaces every row at once.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.AdvisoryPlat;

import java.util.ArrayList;
import java.util.List;

public class PlateChildAdapter extends RecyclerView.Adapter<PlateChildAdapter.PlatChildViewHolder> {

    private List<AdvisoryPlat.PlatChild> childList = new ArrayList<>();

    private PlatChildListener childListener;

    public void setChildListener(PlatChildListener childListener) {
        this.childListener = childListener;
    }

    public interface PlatChildListener {
        void onChildListener(int plateId, String plateName);
    }

    @Override
    public PlatChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlatChildViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_plate_child_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(PlatChildViewHolder holder, int position) {
        // The row shows only plateName; the plateId is used only when the row is tapped.
        holder.platName.setText(childList.get(position).plateName);
        // The listener is reset on each bind and reads the child at the position captured by that
        // bind; a null childListener makes the tap do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (childListener != null)
                childListener.onChildListener(childList.get(position).plateId, childList.get(position).plateName);
        });
    }

    @Override
    public int getItemCount() {
        return childList.size();
    }

    /**
     * Copies the children into the adapter's own list and rebinds every row; an empty list clears
     * it.
     */
    public void addList(List<AdvisoryPlat.PlatChild> platChildren) {
        childList.clear();
        childList.addAll(platChildren);
        notifyDataSetChanged();
    }

    class PlatChildViewHolder extends RecyclerView.ViewHolder {

        private TextView platName;

        public PlatChildViewHolder(View view) {
            super(view);
            platName = view.findViewById(R.id.plate_name);
        }
    }
}
