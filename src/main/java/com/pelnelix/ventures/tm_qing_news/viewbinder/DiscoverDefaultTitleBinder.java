/*
 * Binds a DiscoverTitle into a section header with a theme-coloured prefix bar, a title, a
 * configurable background colour and an optional "more" link. onBindViewHolder stores the item on
 * the holder. The "more" click listener set in the constructor reads that field when tapped and
 * picks between a service-list screen and a news-list screen.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.DiscoverTitle;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsListMoreActivity;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsServiceMoreActivity;

import me.drakeet.multitype.ItemViewBinder;

public class DiscoverDefaultTitleBinder extends ItemViewBinder<DiscoverTitle, DiscoverDefaultTitleBinder.DiscoverViewHolder> {

    @NonNull
    @Override
    protected DiscoverViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_qing_news_news_title_layout, parent, false);
        return new DiscoverViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull DiscoverViewHolder holder, @NonNull DiscoverTitle item) {
        // Stored for the "more" listener, which reads it only when tapped.
        holder.item=item;
        holder.title.setText(item.typeName);

        // An empty color, a bare "#", or a value Color.parseColor rejects falls back to light grey.
        if (TextUtils.isEmpty(item.backColor)||"#".equals(item.backColor)){
            holder.constraintLayout.setBackgroundColor(Color.parseColor("#EFEFEF"));
        }else {
            try {
                holder.constraintLayout.setBackgroundColor(Color.parseColor(item.backColor));
            } catch (IllegalArgumentException e) {
                holder.constraintLayout.setBackgroundColor(Color.parseColor("#EFEFEF"));
            }
        }
        // An isMore value of 0 hides the link and arrow with INVISIBLE, keeping their space; any
        // other value shows both.
        if (item.isMore==0){
            holder.newsGroupMore.setVisibility(View.INVISIBLE);
            holder.imageRight.setVisibility(View.INVISIBLE);
        }else {
            holder.newsGroupMore.setVisibility(View.VISIBLE);
            holder.imageRight.setVisibility(View.VISIBLE);
        }
    }

    static class DiscoverViewHolder extends RecyclerView.ViewHolder {

        private DiscoverTitle item;
        private TextView title;
        private ConstraintLayout constraintLayout;
        private View newsGroupMore;
        private View imageRight;

        public DiscoverViewHolder(View root) {
            super(root);
            title = root.findViewById(R.id.news_group_text);
            // The prefix bar is coloured once at creation, not on each bind.
            root.findViewById(R.id.group_prefix).setBackgroundColor(ServerConfig.getThemeColor(root.getContext()));
            constraintLayout = root.findViewById(R.id.layout_back);
            newsGroupMore = root.findViewById(R.id.news_group_more);
            imageRight = root.findViewById(R.id.image_right);

            root.findViewById(R.id.news_group_more).setOnClickListener((v) -> {
                // A non-empty moreAndroidUrl opens TMNewsServiceMoreActivity with that url, and
                // moreAndroidParam is sent under the "plate_id" key. Otherwise
                // TMNewsListMoreActivity gets the plate id, the style and the jx banner
                // width/height and row values.
                Context context = v.getContext();
                //跳转查看更多界面
                if (!TextUtils.isEmpty(item.moreAndroidUrl)) {
                    Intent intent = new Intent(context, TMNewsServiceMoreActivity.class);
                    intent.putExtra("title",item.typeName);
                    intent.putExtra("url", item.moreAndroidUrl);
                    intent.putExtra("plate_id", item.moreAndroidParam);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, TMNewsListMoreActivity.class);
                    intent.putExtra("title",item.typeName);
                    intent.putExtra("plate_id", item.plateId);
                    intent.putExtra("plate_style", item.style);
                    intent.putExtra("jx_banner_wh", item.jxWH);
                    intent.putExtra("jx_banner_row", item.jxRow);
                    context.startActivity(intent);
                }
            });

        }
    }
}
