/*
 * Shows each group's name as a tag and reports taps by position to an OnItemClickListener, which
 * may be set at any time. The list given to the constructor replaces the empty default and is kept
 * by reference, not copied.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.GroupResp;
import com.ixnevex.matrixnum.config.callBack.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class TagItemAdapter extends RecyclerView.Adapter<TagItemAdapter.TagItemViewHolder> {

    private List<GroupResp> groupRespList = new ArrayList<>();

    /**
     * Must not be null: it overwrites the empty default, and getItemCount reads its size.
     */
    public TagItemAdapter(List<GroupResp> groupRespList) {
        this.groupRespList = groupRespList;
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public TagItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TagItemViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_tag_item_layout, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull TagItemViewHolder holder, int position) {
        GroupResp groupResp = groupRespList.get(position);
        holder.tvTag.setText(groupResp.name);

        // The listener field is checked when the tag is tapped, not when it is bound, so setting
        // it after binding still works. With no listener, the tap is ignored.
        holder.itemView.setOnClickListener(onClickListener -> {
            if (null != onItemClickListener) {
                onItemClickListener.onItemListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return groupRespList.size();
    }

    class TagItemViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTag;

        public TagItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTag = itemView.findViewById(R.id.tv_tag);
        }
    }
}
