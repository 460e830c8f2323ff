/*
 * Binds a theme entry to a news-style list row with a title, thumbnail, type label and date. At
 * creation, the holder hides the row parts a theme row never uses, reads the app config and builds
 * rounded-corner options. Each bind records a show event through Track and fills the title. It
 * then loads the first image of the comma-separated themeImg, sets the type label from
 * ServerConfig.themeAlias and shows or hides the date. A click opens the theme's H5 page with the
 * fields of the item stored by the latest bind.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.LabelHelper;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.RoundTransformation;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.ThemeResp;

import me.drakeet.multitype.ItemViewBinder;

public class ThemeLeftBinder extends ItemViewBinder<ThemeResp.ThemeList, ThemeLeftBinder.ThemeViewHolder> {

    @NonNull
    @Override
    protected ThemeViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.tm_qing_news_news_item1_layout, parent, false);
        return new ThemeViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ThemeViewHolder holder, @NonNull ThemeResp.ThemeList item) {
        // Stored so the row's click listener uses the item from the latest bind when the holder is
        // reused.
        holder.item = item;
        Track.showItem(item.themeId);
        LabelHelper.showSearchTitle(holder.title, item);
        // themeImg may list several images separated by commas, and only the first is shown:
        // "a.jpg,b.jpg" loads a.jpg. A value without commas gives one entry, the whole string.
        String[] images = item.themeImg.split(",");
        // With picType "yj", the round default image is used and holder.options rounds the
        // corners. Otherwise the plain default image is used without rounding.
        if (holder.config != null && "yj".equals(holder.config.picType)) {
            GlideApp.with(holder.newsThumbnail)
                    .load(images[0])
                    .placeholder(HostDrawable.getItemRoundDefaultImg())
                    .error(HostDrawable.getItemRoundDefaultImg())
                    .apply(holder.options)
                    .into(holder.newsThumbnail);
        } else {
            GlideApp.with(holder.newsThumbnail)
                    .load(images[0])
                    .placeholder(HostDrawable.getItemDefaultImg())
                    .error(HostDrawable.getItemDefaultImg())
                    .into(holder.newsThumbnail);
        }
        // A non-empty themeAlias hides the type label entirely.
        if (!TextUtils.isEmpty(ServerConfig.themeAlias)) {
            holder.tvType.setVisibility(View.GONE);
        } else {
            holder.tvType.setVisibility(View.VISIBLE);
            // Only the left compound drawable is replaced with the theme icon. The top, right and
            // bottom drawables already on the view are passed back unchanged.
            Drawable reStartTop = holder.tvType.getContext().getDrawable(R.mipmap.tm_qing_news_zhuanti);
            holder.tvType.setCompoundDrawablesWithIntrinsicBounds(reStartTop,
                    holder.tvType.getCompoundDrawables()[1],
                    holder.tvType.getCompoundDrawables()[2],
                    holder.tvType.getCompoundDrawables()[3]);
            if (!TextUtils.isEmpty(ServerConfig.themeAlias)) {
                holder.tvType.setText(ServerConfig.themeAlias);
            } else {
                holder.tvType.setText(holder.itemView.getResources().getString(R.string.tm_qing_news_theme_txt));
            }
        }
        // An empty create_time makes the date INVISIBLE, which keeps its space in the row.
        if (!TextUtils.isEmpty(item.create_time)) {
            holder.newsDate.setText(item.create_time);
            holder.newsDate.setVisibility(View.VISIBLE);
        } else {
            holder.newsDate.setVisibility(View.INVISIBLE);
        }
        //设置文字颜色
        CommonUtils.setItemTextColor(holder.title);
    }

    class ThemeViewHolder extends RecyclerView.ViewHolder {
        /**
         * Read once from AppConfiger at creation, and checked on each bind for picType.
         */
        public AppConfig.Config config;
        private TextView title;
        private TextView newsDate;
        private TextView newsSource;
        private ImageView newsThumbnail;
        private TextView tvType;
        private LinearLayout linearLabel;
        private TextView tvTag;
        private View viewMagin;
        private View viewLine2;
        private ImageView imageAudio;
        private TextView audioState;
        private RequestOptions options;
        private ThemeResp.ThemeList item;

        public ThemeViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.news_title);
            newsDate = itemView.findViewById(R.id.news_date);
            newsSource = itemView.findViewById(R.id.news_source);
            newsThumbnail = itemView.findViewById(R.id.news_thumbnail);
            tvType = itemView.findViewById(R.id.type);
            linearLabel = itemView.findViewById(R.id.linear_label);
            tvTag = itemView.findViewById(R.id.tag);
            viewMagin = itemView.findViewById(R.id.view_magin);
            viewLine2 = itemView.findViewById(R.id.view_line2);
            imageAudio = itemView.findViewById(R.id.image_audio);
            audioState = itemView.findViewById(R.id.audio_state);
            config = AppConfiger.getInstance().getConfig(itemView.getContext());
            // These parts of the shared item layout are hidden here and never shown again by bind,
            // so they stay hidden when the holder is reused.
            newsSource.setVisibility(View.GONE);
            viewLine2.setVisibility(View.GONE);
            linearLabel.setVisibility(View.GONE);
            tvTag.setVisibility(View.GONE);
            viewMagin.setVisibility(View.GONE);
            imageAudio.setVisibility(View.GONE);
            audioState.setVisibility(View.GONE);
            // Only the rounding transformation is set here. The placeholder and error images are
            // chosen in onBindViewHolder.
            options = new RequestOptions()
                    .transform(new RoundTransformation(CommonUtils.dip2px(itemView.getContext(), 6)));
            CommonUtils.setTextSpance(title);
            // The listener reads the holder's item field when clicked, so it relies on a bind
            // having set that field.
            itemView.setOnClickListener(view -> {
                NavigateUtils.navigate2H5(itemView.getContext(),
                        item.themeName,
                        item.desc,
                        item.h5Url,
                        item.themeImg,
                        item.themeId);
            });
        }
    }
}
