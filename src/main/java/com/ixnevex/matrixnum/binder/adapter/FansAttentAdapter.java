/*
 * Lists fans with a circular avatar and a nickname, and reports taps on each row's attent button
 * to a DeletFansListener as a row position. The adapter keeps the list passed to its constructor
 * by reference, so the caller can change that list and then notify the adapter.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.FllowResp;
import com.ixnevex.matrixnum.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝列表
 */
public class FansAttentAdapter extends RecyclerView.Adapter<FansAttentAdapter.FansViewHolder> {

    private List<FllowResp.Fans> fansList = new ArrayList<>();
    private DeletFansListener deletFansListener;

    /**
     * Stores the caller's list, not a copy. A null list makes getItemCount throw.
     */
    public FansAttentAdapter(List<FllowResp.Fans> list) {
        fansList = list;
    }

    public void setDeletFansListener(DeletFansListener deletFansListener) {
        this.deletFansListener = deletFansListener;
    }

    @Override
    public FansViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FansViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fans_attent_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(FansViewHolder holder, int position) {
        GlideUtils.loadCircleImage(holder.itemView.getContext(), fansList.get(position).head_picl, holder.matrix_logo);
        holder.text_from.setText(fansList.get(position).member_nickname);
        // The click handler is set again on each bind and captures the position at bind time. If
        // no listener is set, taps do nothing.
        holder.tv_attent.setOnClickListener(v -> {
            if (null != deletFansListener) {
                deletFansListener.onDelet(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fansList.size();
    }

    class FansViewHolder extends RecyclerView.ViewHolder {

        private ImageView matrix_logo, image_identify;
        private TextView tv_attent, text_from, text_message;

        public FansViewHolder(View itemView) {
            super(itemView);
            matrix_logo = itemView.findViewById(R.id.matrix_logo);
            image_identify = itemView.findViewById(R.id.image_identify);
            tv_attent = itemView.findViewById(R.id.tv_attent);
            text_from = itemView.findViewById(R.id.text_from);
            text_message = itemView.findViewById(R.id.text_message);
        }
    }

    /**
     * Receives the position of the row whose attent button was tapped. The adapter itself removes
     * nothing.
     */
    public interface DeletFansListener {

        void onDelet(int position);

    }

}
