/*
 * Binds a RecommendInfo as a news row with a thumbnail, a title, a date, an optional source and a
 * type badge. The holder reads the app config once when created and keeps a rounded loading style.
 * Each bind sizes the thumbnail from the config's picture proportion. It loads the first cover URL
 * with the rounded style when the config's picType is "yj", and with plain default images
 * otherwise. It then sets the badge from NavigateUtils.getRecommendType. A click passes the last
 * bound item to NavigateUtils.recommNnavigate.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.RoundTransformation;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.RecommendInfo;
import me.bravanex.android.views.RatioImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 右侧有图
 */
public class Recommend1Binder extends ItemViewBinder<RecommendInfo, Recommend1Binder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.tm_qing_news_news_item1_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RecommendInfo item) {
        holder.item = item;
        Track.showItem(item.getItemId());
        if (TextUtils.isEmpty(item.getResource())) {
            holder.newsSource.setVisibility(View.GONE);
        } else {
            holder.newsSource.setVisibility(View.VISIBLE);
            holder.newsSource.setText(item.getResource());
        }
        holder.newsDate.setText(UIUtils.getTimeFormatText(item.getPublishTime() * 1000L));
        holder.title.setText(item.getTitle());

        // 获取图片信息 获取图片连接数组
        String[] images = item.getCoverUrl().split(",");
        // 1.77 is the default ratio. A readable proportion such as "4:3" replaces it with 1.333. A
        // null config, a value without exactly one colon, or a non-number leaves 1.77; the null
        // config ends up in the catch as an exception.
        float whRatio = 1.77f;
        try {
            String[] temp = holder.config.picProportion.split(":");
            if (temp.length == 2) {
                float value1 = Float.parseFloat(temp[0]);
                float value2 = Float.parseFloat(temp[1]);
                whRatio = value1 / value2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.newsThumbnail.setRatio(whRatio);
        // Only the "yj" picture type uses the rounded 6dp options. A null config takes the plain
        // branch with square default images.
        if (holder.config !=null && "yj".equals(holder.config.picType)) {
            GlideApp.with(holder.newsThumbnail).load(images[0]).
                    apply(holder.options).into(holder.newsThumbnail);
        } else {
            GlideApp.with(holder.newsThumbnail).load(images[0])
                    .placeholder(HostDrawable.getItemDefaultImg()).error(HostDrawable.getItemDefaultImg())
                    .into(holder.newsThumbnail);
        }
        NavigateUtils.Type type = NavigateUtils.getRecommendType(item);
        // INVISIBLE rather than GONE keeps the badge's space, so the row layout is the same for
        // items with and without a type.
        if (type == null) {
            holder.tvType.setVisibility(View.INVISIBLE);
        } else {
            holder.tvType.setVisibility(View.VISIBLE);
            Drawable drawable = holder.tvType.getContext().getDrawable(type.resId);
            // Only the left drawable is replaced. Indices 1 to 3 pass back the existing top, right
            // and bottom drawables, so they are kept.
            holder.tvType.setCompoundDrawablesWithIntrinsicBounds(drawable, holder.tvType.getCompoundDrawables()[1], holder.tvType.getCompoundDrawables()[2], holder.tvType.getCompoundDrawables()[3]);
            holder.tvType.setText(type.name);
        }

        // 控制正常情况下文字颜色
        CommonUtils.setItemTextColor(holder.title);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView newsDate;
        private TextView newsSource;
        private RatioImageView newsThumbnail;
        private TextView tvType;
        private RequestOptions options;
        private AppConfig.Config config;
        private RecommendInfo item;

        ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.news_title);
            newsDate = (TextView) view.findViewById(R.id.news_date);
            newsSource = (TextView) view.findViewById(R.id.news_source);
            newsThumbnail = (RatioImageView) view.findViewById(R.id.news_thumbnail);
            tvType = (TextView) view.findViewById(R.id.type);
            view.findViewById(R.id.tag).setVisibility(View.GONE);
            CommonUtils.setTextSpance(title);
            // The rounded style used for the "yj" picture type. Its corners are 6dp converted to
            // pixels, and it uses the round default image as placeholder, fallback and error.
            options = new RequestOptions()
                    .fallback(HostDrawable.getItemRoundDefaultImg())
                    .error(HostDrawable.getItemRoundDefaultImg())
                    .placeholder(HostDrawable.getItemRoundDefaultImg())
                    .transform(new RoundTransformation(CommonUtils.dip2px(view.getContext(), 6)));
            // Fetched once per holder and reused on every bind.
            config = AppConfiger.getInstance().getConfig(view.getContext());
            view.setOnClickListener(v -> {
                NavigateUtils.recommNnavigate(view.getContext(), item);
            });
        }
    }
}
