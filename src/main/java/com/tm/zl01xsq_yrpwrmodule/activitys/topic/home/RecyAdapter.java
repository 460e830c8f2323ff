/*
 * Shows the topic category grid: up to seven topics followed by one trailing tile. That tile reads
 * as a "more" tile when there are over seven topics and as an "add" tile otherwise. Each row
 * stores its bound position as a view tag, and all rows share this adapter as click listener. A
 * topic tile opens the topics screen with its name and id, and the trailing tile opens the
 * add-topic screen.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.topic.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pelnelix.ventures.GlideApp;
import com.tm.zl01xsq_yrpwrmodule.R;
import com.tm.zl01xsq_yrpwrmodule.activitys.topic.topicAdd.TopicAddActivity;
import com.tm.zl01xsq_yrpwrmodule.activitys.topic.topics.TopicsActivity;

import java.util.ArrayList;
import java.util.List;

class RecyAdapter extends RecyclerView.Adapter<RecyAdapter.ViewHolder>
        implements View.OnClickListener {

    /**
     * Filled by setList with the elements of the passed list, so the caller's list object is not
     * kept.
     */
    private List<TopicGridBean> list;
    private Context context;

    RecyAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    List<TopicGridBean> getList() {
        return list;
    }

    /**
     * Clears before copying, so passing the adapter's own list from getList would leave it empty.
     */
    void setList(List<TopicGridBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // At most 8 tiles: 3 topics give 4 tiles with the add tile at position 3; 10 topics give 8
        // tiles with the more tile at position 7.
        return list.size() > 7 ? 8 : list.size() + 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.zl01xsq_yrpwr_topic_recy_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Both limits are needed because the trailing tile sits at list.size() for short lists and
        // at 7 for long ones.
        if (position < list.size() && position < 7) {
            holder.ivTopicRecyItem.setVisibility(View.VISIBLE);
            holder.ivTopicRecyItem1.setVisibility(View.INVISIBLE);
            GlideApp.with(context)
                    .load(list.get(position).getCate_pic())
                    .transition(DrawableTransitionOptions.withCrossFade(800))
                    .into(holder.ivTopicRecyItem);
            holder.tvTopicRecyItem.setText(list.get(position).getCate_name());
        } else {
            holder.ivTopicRecyItem.setVisibility(View.INVISIBLE);
            holder.ivTopicRecyItem1.setVisibility(View.VISIBLE);
            // More than seven topics means some are hidden, so the trailing tile gets the more
            // picture and label.
            if (list.size() > 7) {
                GlideApp.with(context)
                        .load(R.drawable.zl01xsq_yrpwr_pic_topic_more)
                        .transition(DrawableTransitionOptions.withCrossFade(800))
                        .into(holder.ivTopicRecyItem1);
                holder.tvTopicRecyItem.setText("查看更多");
            } else {
                GlideApp.with(context)
                        .load(R.drawable.zl01xsq_yrpwr_pic_topic_add)
                        .transition(DrawableTransitionOptions.withCrossFade(800))
                        .into(holder.ivTopicRecyItem1);
                holder.tvTopicRecyItem.setText("添加话题");
            }
        }
        // The bound position is stored under the layout id as key and read back in onClick.
        holder.clTopicRecyItem.setTag(R.id.cl_topic_recy_item, position);
        holder.clTopicRecyItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int index = (int) v.getTag(R.id.cl_topic_recy_item);
        if (v.getId() == R.id.cl_topic_recy_item) {
            // The last tile: "add" at list.size() with 7 or fewer topics, "more" at 7 otherwise.
            if (index == list.size() || index == 7)
                context.startActivity(new Intent(context, TopicAddActivity.class));
            else {
                // Other tiles pass the topic's name and id to the topics screen.
                Intent intent = new Intent(context, TopicsActivity.class);
                intent.putExtra("catename", list.get(index).getCate_name());
                intent.putExtra("cateid", list.get(index).getCate_id());
                context.startActivity(intent);
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout clTopicRecyItem;
        ImageView ivTopicRecyItem;
        ImageView ivTopicRecyItem1;
        TextView tvTopicRecyItem;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            clTopicRecyItem = itemView.findViewById(R.id.cl_topic_recy_item);
            ivTopicRecyItem = itemView.findViewById(R.id.iv_topic_recy_item);
            ivTopicRecyItem1 = itemView.findViewById(R.id.iv_topic_recy_item1);
            tvTopicRecyItem = itemView.findViewById(R.id.tv_topic_recy_item);
        }
    }
}
