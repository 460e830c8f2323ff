/*
 * Binds a NewsTitle to a section header row with an icon, a title, a background colour and an
 * optional "more" link. Each bind sets the text, parses backColor with a gray fallback, shows or
 * hides the link according to isMore and loads headIcon with Glide. Tapping the link picks a
 * target from the item's style. "recommend_matrix" calls a static method found by reflection, and
 * "fccommunityTopic" starts an activity named by string. Any other style opens one of two list
 * screens, depending on whether moreAndroidUrl is set.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.NewsTitle;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsListMoreActivity;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsServiceMoreActivity;

import java.lang.reflect.Method;

import me.drakeet.multitype.ItemViewBinder;

public class ThemeTitleBinder extends ItemViewBinder<NewsTitle, ThemeTitleBinder.ThemeTitleViewHolder> {


    @Override
    protected ThemeTitleViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ThemeTitleViewHolder(inflater.inflate(R.layout.item_theme_title_layout, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ThemeTitleViewHolder holder, @NonNull NewsTitle item) {
        // Stored for the "more" listener, which reads the item's style and fields when tapped.
        holder.item = item;
        holder.tvTitle.setText(item.titleName);
        // A value of "#" alone is treated as empty, since Color.parseColor would throw on it. Any
        // other malformed colour also falls back to the gray resource.
        if (!TextUtils.isEmpty(item.backColor) && !"#".equals(item.backColor)) {
            try {
                holder.linearTitle.setBackgroundColor(Color.parseColor(item.backColor));
            } catch (IllegalArgumentException e) {
                holder.linearTitle.setBackgroundColor(holder.itemView.getResources().getColor(R.color.qing_news_item_gray));
            }
        } else {
            holder.linearTitle.setBackgroundColor(holder.itemView.getResources().getColor(R.color.qing_news_item_gray));
        }
        // Only isMore == 0 hides the link; any other value shows it. INVISIBLE keeps the link's
        // space in the row.
        if (item.isMore == 0) {
            holder.tvMore.setVisibility(View.INVISIBLE);
        } else {
            holder.tvMore.setVisibility(View.VISIBLE);
        }
        Glide.with(holder.itemView).load(item.headIcon).into(holder.imageIcon);
    }

    class ThemeTitleViewHolder extends RecyclerView.ViewHolder {

        private NewsTitle item;
        private LinearLayout linearTitle;
        private ImageView imageIcon;
        private TextView tvTitle;
        private TextView tvMore;

        public ThemeTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            linearTitle = itemView.findViewById(R.id.linear_title);
            imageIcon = itemView.findViewById(R.id.image_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvMore = itemView.findViewById(R.id.tv_more);

            tvMore.setOnClickListener(view -> {
                Context context = view.getContext();
                // The class and method are looked up by name at click time. Any exception,
                // including a missing class or method, is caught: its stack trace is printed and a
                // failure toast is shown.
                if ("recommend_matrix".equals(item.style)) {
                    try {
                        Class<?> utils = Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils");
                        Method method = utils.getMethod("startAttentManager", Context.class, int.class);
                        // Passes the context and 0. This relies on startAttentManager being
                        // static, since invoke ignores its receiver argument for a static method.
                        method.invoke(method, itemView.getContext(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast(itemView.getContext(), "跳转失败");
                    }
                } else if ("fccommunityTopic".equals(item.style)) {
                    //跳转：话题查看更多
                    Intent intent = new Intent();
                    // The target activity is named by string rather than by class, so this file
                    // has no compile-time dependency on it.
                    intent.setClassName(context, "com.ixnevex.community.ui.activity.AllTopicActivity");
                    context.startActivity(intent);
                } else {
                    // A non-empty moreAndroidUrl opens the service screen with that URL, passing
                    // moreAndroidParam as plate_id. Otherwise the list screen gets plateId, the
                    // style, and the jx banner size and row values.
                    if (!TextUtils.isEmpty(item.moreAndroidUrl)) {
                        Intent intent = new Intent(context, TMNewsServiceMoreActivity.class);
                        intent.putExtra("title", item.titleName);
                        intent.putExtra("url", item.moreAndroidUrl);
                        intent.putExtra("plate_id", item.moreAndroidParam);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, TMNewsListMoreActivity.class);
                        intent.putExtra("title", item.titleName);
                        intent.putExtra("plate_id", item.plateId);
                        intent.putExtra("plate_style", item.style);
                        intent.putExtra("jx_banner_wh", item.jxWH);
                        intent.putExtra("jx_banner_row", item.jxRow);
                        context.startActivity(intent);
                    }
                }
            });


        }
    }

}
