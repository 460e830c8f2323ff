/*
 * Binds a plate to a block with a head icon, a nested vertical list of its service entries and an
 * optional "more" link. The holder creates the nested RecyclerView and its ThemeTxtAdapter once.
 * Each bind stores the plate, loads headIcon and passes a non-empty service list to that adapter.
 * It shows the link only when extendStyle.isMore is 1. The link picks its target the same way as
 * the section header's link, but reads templateConf.style and extendStyle from the plate instead.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.ThemeTxtAdapter;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsListMoreActivity;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsServiceMoreActivity;

import java.lang.reflect.Method;

import me.drakeet.multitype.ItemViewBinder;

public class ThemeTxtBinder extends ItemViewBinder<Plates.Plate, ThemeTxtBinder.ThemeTxtViewHolder> {

    @Override
    protected ThemeTxtViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ThemeTxtViewHolder(inflater.inflate(R.layout.item_tm_qing_news_theme_txt, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ThemeTxtViewHolder holder, @NonNull Plates.Plate item) {
        // Stored so the "more" listener reads the plate from the latest bind.
        holder.item = item;
        Glide.with(holder.itemView).load(item.headIcon).into(holder.imageHead);
        // addList is called only for a non-empty list; with an empty one, the nested adapter is
        // not touched.
        if (item.serviceLists.size() > 0) {
            holder.txtAdapter.addList(item.serviceLists);
        }

        // A null extendStyle, or any isMore other than 1, removes the link with GONE, so it takes
        // no space.
        if (item.extendStyle != null && item.extendStyle.isMore == 1) {
            holder.tvMore.setVisibility(View.VISIBLE);
        } else {
            holder.tvMore.setVisibility(View.GONE);
        }
    }

    class ThemeTxtViewHolder extends RecyclerView.ViewHolder {

        private Plates.Plate item;
        private ImageView imageHead;
        private RecyclerView recyclerItem;
        private TextView tvMore;
        private ThemeTxtAdapter txtAdapter;

        public ThemeTxtViewHolder(@NonNull View itemView) {
            super(itemView);
            imageHead = itemView.findViewById(R.id.image_head);
            recyclerItem = itemView.findViewById(R.id.recycler_item);
            tvMore = itemView.findViewById(R.id.tv_more);
            // The nested list gets its own vertical LinearLayoutManager and adapter once per
            // holder, and both are reused across binds.
            recyclerItem.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            txtAdapter = new ThemeTxtAdapter();
            recyclerItem.setAdapter(txtAdapter);
            // The link colour is taken from ServerConfig once, at creation.
            tvMore.setTextColor(ServerConfig.getThemeColor(itemView.getContext()));
            tvMore.setOnClickListener(view -> {
                Context context = view.getContext();
                // A null templateConf is sent down the reflection branch, which also keeps the
                // later branches from reading its style. Failures there are caught and end in a
                // toast.
                if (item.templateConf == null || "recommend_matrix".equals(item.templateConf.style)) {
                    try {
                        Class<?> utils = Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils");
                        Method method = utils.getMethod("startAttentManager", Context.class, int.class);
                        method.invoke(method, itemView.getContext(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast(itemView.getContext(), "跳转失败");
                    }
                } else if ("fccommunityTopic".equals(item.templateConf.style)) {
                    //跳转：话题查看更多
                    Intent intent = new Intent();
                    intent.setClassName(context, "com.ixnevex.community.ui.activity.AllTopicActivity");
                    context.startActivity(intent);
                } else {
                    // This branch reads fields of extendStyle, so it expects extendStyle to be set
                    // whenever templateConf is set and its style matches neither check above.
                    if (!TextUtils.isEmpty(item.extendStyle.moreAndroidUrl)) {
                        Intent intent = new Intent(context, TMNewsServiceMoreActivity.class);
                        intent.putExtra("title", item.plateName);
                        intent.putExtra("url", item.extendStyle.moreAndroidUrl);
                        intent.putExtra("plate_id", item.extendStyle.moreAndroidParam);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, TMNewsListMoreActivity.class);
                        intent.putExtra("title", item.plateName);
                        intent.putExtra("plate_id", item.plateId);
                        // The list screen gets the plate's template style, plus widthHeight and
                        // row from extendStyle under the jx_banner keys.
                        intent.putExtra("plate_style", item.templateConf.style);
                        intent.putExtra("jx_banner_wh", item.extendStyle.widthHeight);
                        intent.putExtra("jx_banner_row", item.extendStyle.row);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

}
