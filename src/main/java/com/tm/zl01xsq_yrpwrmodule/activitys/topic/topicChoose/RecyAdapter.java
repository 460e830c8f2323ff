/*
 * Shows the same header-and-card rows as the topic add list, with each bean's level picking the
 * layout, but works as a picker. Cards never show the action button and are not styled by level.
 * Tapping a card opens the picture selector with that card's category id, and headers are not
 * clickable. setList is the only way to replace the rows, and it redraws the whole list.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.topic.topicChoose;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pelnelix.ventures.GlideApp;
import com.tm.zl01xsq_yrpwrmodule.R;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.picture.PictureSelectorActivity;
import com.tm.zl01xsq_yrpwrmodule.activitys.topic.topicAdd.TopicAddsBean;

import java.util.ArrayList;
import java.util.List;

class RecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<TopicAddsBean> list;

    RecyAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    List<TopicAddsBean> getList() {
        return list;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not seen here.
     */
    void setList(List<TopicAddsBean> l){
        this.list.clear();
        this.list.addAll(l);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Level 1 gives the header layout in onCreateViewHolder, and every other level gives the
        // card layout.
        return this.list.get(position).getLevel();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlTopicAddItem;
        ImageView ivTopicAddItem;
        TextView tvTopicAddItemTitle, tvTopicAddItemName;
        ImageView ivTopicAddItemBtn;
        View viewTopicAddItem;

        ViewHolder(View view) {
            super(view);
            rlTopicAddItem = view.findViewById(R.id.rl_topic_add_item);
            ivTopicAddItem = view.findViewById(R.id.iv_topic_add_item);
            tvTopicAddItemTitle = view.findViewById(R.id.tv_topic_add_item_title);
            tvTopicAddItemName = view.findViewById(R.id.tv_topic_add_item_name);
            ivTopicAddItemBtn = view.findViewById(R.id.iv_topic_add_item_btn);
            viewTopicAddItem = view.findViewById(R.id.view_topic_add_item);
        }
    }

    class ViewHolder1 extends RecyclerView.ViewHolder {
        TextView tvTopicAddRecyItem1;

        ViewHolder1(View view) {
            super(view);
            tvTopicAddRecyItem1 = view.findViewById(R.id.tv_topic_add_recy_item1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new ViewHolder1(LayoutInflater.from(context).inflate(R.layout.zl01xsq_yrpwr_topic_add_recy_item1,parent,false));
        } else {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.zl01xsq_yrpwr_topic_add_recy_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position1) {
        TopicAddsBean bean = this.list.get(position1);
        if (holder instanceof ViewHolder1) {
            ((ViewHolder1) holder).tvTopicAddRecyItem1.setText(bean.getCate_name());
        } else if (holder instanceof ViewHolder){
            GlideApp.with(context).load(bean.getCate_pic())
                    .transition(DrawableTransitionOptions.withCrossFade(800)).into(((ViewHolder) holder).ivTopicAddItem);
            ((ViewHolder) holder).tvTopicAddItemTitle.setText(bean.getCate_name());
            ((ViewHolder) holder).tvTopicAddItemName.setText(bean.getCate_description());
            ((ViewHolder) holder).ivTopicAddItemBtn.setVisibility(View.GONE);
            // Holders are recycled, so the divider is reset in both branches. Only the last row
            // hides it, using INVISIBLE so its space stays.
            if (position1 == list.size()-1){
                ((ViewHolder) holder).viewTopicAddItem.setVisibility(View.INVISIBLE);
            } else {
                ((ViewHolder) holder).viewTopicAddItem.setVisibility(View.VISIBLE);
            }
            ((ViewHolder) holder).rlTopicAddItem.setTag(R.id.rl_topic_add_item,position1);
            ((ViewHolder) holder).rlTopicAddItem.setOnClickListener(this);
            ((ViewHolder) holder).ivTopicAddItemBtn.setTag(R.id.rl_topic_add_item,position1);
            ((ViewHolder) holder).ivTopicAddItemBtn.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Both clickable views store their adapter position, not the bean, under the
        // rl_topic_add_item key. The position is unboxed here and used to index the list as it
        // stands at click time.
        int position = (int) v.getTag(R.id.rl_topic_add_item);
        // Only the card itself acts; a tap that reaches this handler from the button matches no
        // branch.
        if (v.getId() == R.id.rl_topic_add_item) {
            Intent intent = new Intent(context, PictureSelectorActivity.class);
            intent.putExtra("cateid",list.get(position).getCate_id());
            context.startActivity(intent);
        }
    }

}
