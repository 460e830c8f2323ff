/*
 * Shows a list of circle or topic names and reports taps by position. The constructor used picks
 * the data: the group-list constructor keeps type "circle" and shows an icon, while the topic
 * constructor stores the type it is given. Any type other than "circle" shows topic names without
 * the icon. getItemCount and onBindViewHolder branch on the same comparison, so the count matches
 * the list being read.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.GroupResp;
import com.ixnevex.matrixnum.bean.TopicResp;

import java.util.ArrayList;
import java.util.List;

public class CircleOrTopicAdapter extends RecyclerView.Adapter<CircleOrTopicAdapter.CircleTopicViewHolder> {

    private List<TopicResp> topicRespList = new ArrayList<>();
    private List<GroupResp> groupRespList = new ArrayList<>();
    /**
     * The type defaults to "circle", and only the topic constructor changes it.
     */
    private String type = "circle";

    public CircleOrTopicAdapter(List<GroupResp> list) {
        this.groupRespList = list;
    }

    public CircleOrTopicAdapter(List<TopicResp> list, String type) {
        this.topicRespList = list;
        this.type = type;
    }

    public interface OnItemCliclListener {
        void ItemListener(int position);
    }

    private OnItemCliclListener onItemCliclListener;

    public void setOnItemCliclListener(OnItemCliclListener onItemCliclListener) {
        this.onItemCliclListener = onItemCliclListener;
    }

    @NonNull
    @Override
    public CircleTopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CircleTopicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_topic_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CircleTopicViewHolder holder, int position) {
        // The constant is placed first in the comparison, so a null type falls into the topic
        // branch instead of throwing.
        if ("circle".equals(type)) {
            holder.image_icon.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(groupRespList.get(position).name);
        } else {
            holder.image_icon.setVisibility(View.GONE);
            holder.tvTitle.setText(topicRespList.get(position).name);
        }


        // The position is captured at bind time, and taps are ignored while no listener is set.
        holder.itemView.setOnClickListener(v -> {
            if (onItemCliclListener != null) {
                onItemCliclListener.ItemListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        if ("circle".equals(type)) {
            return groupRespList.size();
        } else {
            return topicRespList.size();
        }

    }

    class CircleTopicViewHolder extends RecyclerView.ViewHolder {
        private ImageView image_icon;
        private TextView tvTitle;

        public CircleTopicViewHolder(@NonNull View itemView) {
            super(itemView);

            image_icon = itemView.findViewById(R.id.image_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
