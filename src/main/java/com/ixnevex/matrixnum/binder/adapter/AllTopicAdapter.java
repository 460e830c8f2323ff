/*
 * Lists topics with their name and participant count. Tapping a row opens ShortClassActivity for
 * that topic, passing class_type "topic" with the topic's id and name as title. The list given to
 * the constructor is held as is.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.TopicResp;
import com.ixnevex.matrixnum.ui.activity.ShortClassActivity;

import java.util.ArrayList;
import java.util.List;

public class AllTopicAdapter extends RecyclerView.Adapter<AllTopicAdapter.TopicViewHolder> {

    private List<TopicResp> topicResps = new ArrayList<>();

    public AllTopicAdapter(List<TopicResp> topicResps) {
        this.topicResps = topicResps;
    }

    @NonNull
    @Override
    public TopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TopicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_all_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TopicViewHolder holder, final int position) {
        holder.title_tv.setText(topicResps.get(position).name);
        // The count is shown with a fixed suffix, so num 12 shows "12人参与".
        holder.tv_peron_num.setText(topicResps.get(position).num + "人参与");
        // The lambda keeps the bound position and reads the list when tapped, so it relies on the
        // list at that index being unchanged since the bind.
        holder.itemView.setOnClickListener(v -> {
            final Intent intent = new Intent(holder.itemView.getContext(), ShortClassActivity.class);
            intent.putExtra("class_type", "topic");
            intent.putExtra("id", topicResps.get(position).id);
            intent.putExtra("title", topicResps.get(position).name);
            holder.itemView.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return topicResps.size();
    }

    class TopicViewHolder extends RecyclerView.ViewHolder {

        private ImageView image_icon_topic;
        private TextView title_tv, tv_peron_num;

        public TopicViewHolder(@NonNull View itemView) {
            super(itemView);
            image_icon_topic = itemView.findViewById(R.id.image_icon_topic);
            title_tv = itemView.findViewById(R.id.title_tv);
            tv_peron_num = itemView.findViewById(R.id.tv_peron_num);
        }
    }
}
