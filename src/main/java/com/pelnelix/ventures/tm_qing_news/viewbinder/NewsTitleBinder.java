/*
 * Binds a section header (NewsTitle) with the title text, a background colour parsed from the item
 * with a gray fallback, and an optional "more" entry whose visibility comes from isMore. The
 * ViewHolder tints the prefix bar with the theme colour once. It installs a single "more" click
 * listener that reads the bound item at click time and chooses a destination by style: a
 * reflective call into another module, a topic list activity named by string, a service page when
 * moreAndroidUrl is set, or the news list page otherwise.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.NewsTitle;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsListMoreActivity;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsServiceMoreActivity;

import java.lang.reflect.Method;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 板块标题，可带"更多"入口
 */
public class  NewsTitleBinder extends ItemViewBinder<NewsTitle, NewsTitleBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_qing_news_news_title_layout, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull NewsTitle item) {
        // Stored for the "more" listener set up in the constructor.
        holder.item = item;
        holder.title.setText(item.titleName);
        // An empty colour, or "#" alone, falls back to the gray resource. Any other value goes to
        // Color.parseColor. A malformed string also falls back to the gray resource.
        if (TextUtils.isEmpty(item.backColor) || "#".equals(item.backColor)){
            holder.layoutBack.setBackgroundColor(holder.itemView.getResources().getColor(R.color.qing_news_item_gray));
        }else {
            try {
                holder.layoutBack.setBackgroundColor(Color.parseColor(item.backColor));
            } catch (IllegalArgumentException e) {
                holder.layoutBack.setBackgroundColor(holder.itemView.getResources().getColor(R.color.qing_news_item_gray));
            }
        }
        // Only 0 hides the "more" text and its arrow; any other value shows both. INVISIBLE keeps
        // their space in the header.
        if (item.isMore == 0) {
            holder.news_group_more.setVisibility(View.INVISIBLE);
            holder.image_right.setVisibility(View.INVISIBLE);
        } else {
            holder.news_group_more.setVisibility(View.VISIBLE);
            holder.image_right.setVisibility(View.VISIBLE);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private NewsTitle item;
        private TextView title;
        private ConstraintLayout layoutBack;
        private TextView news_group_more;
        private ImageView image_right;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.news_group_text);
            layoutBack=itemView.findViewById(R.id.layout_back);
            View prefix = itemView.findViewById(R.id.group_prefix);
            news_group_more=itemView.findViewById(R.id.news_group_more);
            image_right=itemView.findViewById(R.id.image_right);
            // The theme colour is applied once per holder, not on each bind.
            prefix.setBackgroundColor(ServerConfig.getThemeColor(itemView.getContext()));
            news_group_more.setOnClickListener(view -> {
                Context cxt = view.getContext();
                // Checks run in this order, so a style match wins even when moreAndroidUrl is also
                // set.
                if ("recommend_matrix".equals(item.style)) {
                    try {
                        // Looking the class and method up by name leaves no compile-time reference
                        // to them. A missing class or method, or an exception thrown by the call,
                        // is caught and shown as a failure toast.
                        Class<?> clz = Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils");
                        Method fun = clz.getMethod("startAttentManager", Context.class, int.class);
                        // The first argument to invoke is the receiver, which Java ignores when
                        // the method is static. The int argument passed is 0.
                        fun.invoke(fun, view.getContext(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast(view.getContext(), view.getContext().getResources().getString(R.string.tm_qing_news_turn_fail));
                    }
                }else if ("fccommunityTopic".equals(item.style)) {
                    //topic all
                    Intent intent = new Intent();
                    // The class is named as a string for the same reason. A missing activity is
                    // caught and shown as a failure toast.
                    intent.setClassName(cxt, "com.ixnevex.community.ui.activity.AllTopicActivity");
                    try {
                        cxt.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(cxt, cxt.getResources().getString(R.string.tm_qing_news_turn_fail));
                    }
                }
                else if (!TextUtils.isEmpty(item.moreAndroidUrl)) {
                    // The service page gets moreAndroidUrl, with moreAndroidParam under
                    // "plate_id". The list branch below puts plateId under that same key.
                    Intent intent = new Intent(cxt, TMNewsServiceMoreActivity.class);
                    intent.putExtra("title", item.titleName);
                    intent.putExtra("url", item.moreAndroidUrl);
                    intent.putExtra("plate_id", item.moreAndroidParam);
                    cxt.startActivity(intent);
                } else {
                    // Handles every other case. It passes the title, plate id, style and the jx
                    // banner width-height and row values on to the list page.
                    Intent intent = new Intent(cxt, TMNewsListMoreActivity.class);
                    intent.putExtra("title", item.titleName);
                    intent.putExtra("plate_id", item.plateId);
                    intent.putExtra("plate_style",item.style);
                    intent.putExtra("jx_banner_wh",item.jxWH);
                    intent.putExtra("jx_banner_row",item.jxRow);
                    cxt.startActivity(intent);
                }
            });
        }
    }
}
