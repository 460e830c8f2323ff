/*
 * Shows each topic as a line of text built from a string resource and, on tap, opens
 * ShortClassActivity for that topic. The topic list is the caller's own object, kept by reference,
 * so the caller must notify the adapter after changing it.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.ShortListResp;
import com.ixnevex.matrixnum.ui.activity.ShortClassActivity;

import java.util.ArrayList;
import java.util.List;

public class WaterTopicAdapter extends RecyclerView.Adapter<WaterTopicAdapter.WaterTopicHolder> {

    private List<ShortListResp.Topic> topicList = new ArrayList<>();

    public WaterTopicAdapter(List<ShortListResp.Topic> topicList) {
        this.topicList = topicList;
    }

    @NonNull
    @Override
    public WaterTopicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WaterTopicHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_water_topic, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull WaterTopicHolder holder, int position) {
        // The topic name fills the placeholder in R.string.matrix_topic_string. The resource is
        // read through the item view on each bind, so it follows the view's current configuration.
        String format = String.format(holder.itemView.getResources().getString(R.string.matrix_topic_string), topicList.get(position).name);
        holder.tv_topic.setText(format);

        holder.itemView.setOnClickListener(onClickListener -> {
            // class_type is always "topic" here, with the topic's id passed as id and its name
            // passed as title.
            Intent intent = new Intent(holder.itemView.getContext(), ShortClassActivity.class);
            intent.putExtra("class_type", "topic");
            intent.putExtra("id", topicList.get(position).id);
            intent.putExtra("title", topicList.get(position).name);
            holder.itemView.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return topicList.size();
    }

    class WaterTopicHolder extends RecyclerView.ViewHolder {

        private TextView tv_topic;

        public WaterTopicHolder(@NonNull View itemView) {
            super(itemView);
            tv_topic = itemView.findViewById(R.id.tv_topic);
        }
    }
}
