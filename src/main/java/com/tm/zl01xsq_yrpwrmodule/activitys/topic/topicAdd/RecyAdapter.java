/*
 * Renders a flat list of topic rows in a RecyclerView, and each bean's level decides the row kind.
 * Level 1 rows are plain section headers, and every other level gets a full card with image,
 * title, description, divider and an action button. The adapter owns its list and replaces it
 * through setList, which also redraws, or through changeList, which does not. Row and button
 * clicks share one handler: tapping a card opens the topics screen for that category, while
 * tapping the button either sends a logged-out user to login or hands the category id to the
 * registered listener.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.topic.topicAdd;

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
import com.tm.zl01xsq_yrpwrmodule.activitys.main.MainFragment;
import com.tm.zl01xsq_yrpwrmodule.activitys.topic.topics.TopicsActivity;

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
     * Copies the caller's items into the adapter's own list, so later changes to the passed list
     * are not seen here; an empty list clears every row.
     */
    void setList(List<TopicAddsBean> l) {
        this.list.clear();
        this.list.addAll(l);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents the same way as setList but never calls notifyDataSetChanged, so the
     * RecyclerView keeps showing the old rows until the caller notifies it.
     */
    void changeList(List<TopicAddsBean> l) {
        this.list.clear();
        this.list.addAll(l);
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's level doubles as the view type, which onCreateViewHolder maps to a layout.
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
        // Only type 1 gets the header layout; any other level, such as 2 or 3, falls to the card
        // layout.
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
        } else if (holder instanceof ViewHolder) {
            GlideApp.with(context).load(bean.getCate_pic())
                    .transition(DrawableTransitionOptions.withCrossFade(800)).into(((ViewHolder) holder).ivTopicAddItem);
            ((ViewHolder) holder).tvTopicAddItemTitle.setText(bean.getCate_name());
            ((ViewHolder) holder).tvTopicAddItemName.setText(bean.getCate_description());
            // Holders are recycled, so the divider has to be reset in both branches. The last row
            // uses INVISIBLE, which keeps the divider's space; with 5 rows, only position 4 hides
            // it.
            if (position1 == list.size() - 1) {
                ((ViewHolder) holder).viewTopicAddItem.setVisibility(View.INVISIBLE);
            } else {
                ((ViewHolder) holder).viewTopicAddItem.setVisibility(View.VISIBLE);
            }
            // Level 2 cards hide the action button and all other cards show it, and both branches
            // are needed for the same recycling reason.
            if (bean.getLevel() == 2) {
                ((ViewHolder) holder).ivTopicAddItemBtn.setVisibility(View.GONE);
            } else {
                ((ViewHolder) holder).ivTopicAddItemBtn.setVisibility(View.VISIBLE);
            }
            ((ViewHolder) holder).rlTopicAddItem.setTag(R.id.rl_topic_add_item, bean);
            ((ViewHolder) holder).rlTopicAddItem.setOnClickListener(this);
            ((ViewHolder) holder).ivTopicAddItemBtn.setTag(R.id.rl_topic_add_item, bean);
            ((ViewHolder) holder).ivTopicAddItemBtn.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Both clickable views store their bean under the same key, rl_topic_add_item, so this one
        // lookup works for either view; the view id then picks the action.
        TopicAddsBean bean = (TopicAddsBean) v.getTag(R.id.rl_topic_add_item);
        if (v.getId() == R.id.rl_topic_add_item) {
            Intent intent = new Intent(context, TopicsActivity.class);
            intent.putExtra("catename", bean.getCate_name());
            intent.putExtra("cateid", bean.getCate_id());
            context.startActivity(intent);
        } else if (v.getId() == R.id.iv_topic_add_item_btn) {
            // A member id of 0 counts as not logged in. The login screen is then started through
            // an implicit intent whose action is the package name plus ".usercenter.login".
            if (MainFragment.tmUser.getMember_id() == 0) {
                Intent intentLogin = new Intent(context.getPackageName() + ".usercenter.login");
                context.startActivity(intentLogin);
            } else {
                // When no listener is set, button taps by a logged-in user do nothing.
                if (listener != null) {
                    listener.onClick(bean.getCate_id());
                }
            }
        }
    }

    /**
     * Set through setOnClickListener; it receives the category id of the row whose button was
     * tapped.
     */
    private OnClickListener listener;

    void setOnClickListener(OnClickListener listener1) {
        this.listener = listener1;
    }

    /**
     * Callback for the card button, kept apart from View.OnClickListener, that carries only the
     * category id string.
     */
    interface OnClickListener {
        void onClick(String CateId);
    }
}
