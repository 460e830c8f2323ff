/*
 * Shows topic names as tinted chips and opens a topic-details screen in another package when one
 * is tapped. setDatas replaces the list, onBindViewHolder formats each name with a string
 * resource, and each holder's constructor tints its chip from the stored theme colour once.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.TopicDatas;

import java.util.ArrayList;
import java.util.List;

public class TopicTextAdapter extends RecyclerView.Adapter<TopicTextAdapter.TextViewHolder> {
    private List<TopicDatas> joinTopics = new ArrayList<>();

    @NonNull
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TextViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tm_qing_news_item_attent_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TextViewHolder holder, int position) {
        holder.pojo = joinTopics.get(position);
        // The string resource must contain a format specifier for the name. The result is what the
        // chip shows, not the raw name.
        String formatStr = String.format(holder.itemView.getResources().getString(R.string.tm_qing_news_topic_string),
                joinTopics.get(position).name);
        holder.tvTopicName.setText(formatStr);
    }

    @Override
    public int getItemCount() {
        return joinTopics.size();
    }

    /**
     * Copies the given topics into the adapter's own list after clearing it, so each call replaces
     * all rows and triggers a full redraw.
     */
    public void setDatas(List<TopicDatas> joinTopics) {
        this.joinTopics.clear();
        this.joinTopics.addAll(joinTopics);
        notifyDataSetChanged();
    }

    class TextViewHolder extends RecyclerView.ViewHolder {
        private TopicDatas pojo;
        private TextView tvTopicName;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTopicName = itemView.findViewById(R.id.tv_topic_name);
            // The cast needs the layout's background to be a GradientDrawable; setColor changes
            // that drawable, which is then set back on the view.
            GradientDrawable background = (GradientDrawable) tvTopicName.getBackground();
            String tmThemeColor = TMSharedPUtil.getTMThemeColor(itemView.getContext());
            // When no theme colour is stored, the layout's background colour stays. When one is
            // stored, "#" becomes "#33", so a colour such as "#FF0000" turns into "#33FF0000", the
            // same hue with a low alpha.
            if (!TextUtils.isEmpty(tmThemeColor)) {
                // 截取掉“#”号，将透明度拼接到颜色值前面
                tmThemeColor = tmThemeColor.replace("#", "#33");
                background.setColor(Color.parseColor(tmThemeColor));
            }
            tvTopicName.setBackground(background);
            // The text colour comes from ServerConfig and is applied whether or not a theme colour
            // was stored.
            tvTopicName.setTextColor(ServerConfig.getThemeColor(itemView.getContext()));
            // The explicit intent names an activity and fragment by class name in another package,
            // with the topic id as "details_id". If starting it throws, for example because that
            // activity cannot be found, the exception is caught and a failure toast is shown
            // instead of crashing. pojo is read at click time, so it is the topic last bound to
            // this holder.
            itemView.setOnClickListener(view -> {
                try {
                    //根据id跳转话题详情
                    Intent intent = new Intent();
                    intent.setClassName(itemView.getContext(), "com.ixnevex.community.ui.activity.CommonActivity");
                    intent.putExtra("fragment_name", "com.ixnevex.community.ui.fragment.TopicDetailsFragment");
                    intent.putExtra("details_id", pojo.id);
                    itemView.getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(itemView.getContext(),
                            itemView.getContext().getResources().getString(R.string.tm_qing_news_turn_fail));
                }
            });
        }
    }
}
