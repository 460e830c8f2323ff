/*
 * Binds an Information item into a row with a picture, a name, a description and a button whose
 * background is a rounded shape in the server theme colour. The holder builds the button
 * background and the click listener once. bind records the item and fills the views, so a click
 * navigates with the last bound item. Only the first entry of the comma-separated thumbnail string
 * is loaded, with the host default image shown as placeholder and on error.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import me.drakeet.multitype.ItemViewBinder;
import me.bravanex.android.devkit.QuickDrawable;
import me.bravanex.android.devkit.utils.SizeUtils;

/**
 * 公司领导 binder
 */
public class LeaderBinder extends ItemViewBinder<Information, LeaderBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.tm_qing_news_binder_leader, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Information item) {
        holder.bind(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imvPic;
        private final TextView tvInfoName;
        private final TextView tvInfoDescription;

        /**
         * Written by bind and read by the click listener; it stays null until the first bind.
         */
        private Information item;

        ViewHolder(View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            imvPic = itemView.findViewById(R.id.head_pic);
            tvInfoName = itemView.findViewById(R.id.info_name);
            tvInfoDescription = itemView.findViewById(R.id.info_description);

            TextView tvBtn = itemView.findViewById(R.id.tv_btn);
            // The theme colour is read once per holder and built into a QuickDrawable with a 15 dp
            // corner radius.
            int colorThemle = ServerConfig.getThemeColor(context);
            tvBtn.setBackground(
                    new QuickDrawable()
                            .corner(SizeUtils.dp2px(context, 15))
                            .color(colorThemle)
                            .build()
            );

            itemView.setOnClickListener(v -> {
                NavigateUtils.navigate(itemView.getContext(), item);
            });
        }

        void bind(Information item) {
            this.item = item;

            tvInfoName.setText(item.informationTitle);
            tvInfoDescription.setText(item.intro);
            // "a.jpg,b.jpg" splits into two entries and the first is loaded. A string with no
            // comma yields one entry, the whole string. A string made only of commas splits into
            // an empty array, so thumbnail becomes null and Glide shows the error image.
            String[] thumbnailArr = item.thumbnail.split(",");
            String thumbnail = thumbnailArr.length > 0 ? thumbnailArr[0] : null;
            GlideApp.with(itemView)
                    .load(thumbnail)
                    .placeholder(HostDrawable.getItemDefaultImg())
                    .error(HostDrawable.getItemDefaultImg())
                    .into(imvPic);
        }

    }

}
