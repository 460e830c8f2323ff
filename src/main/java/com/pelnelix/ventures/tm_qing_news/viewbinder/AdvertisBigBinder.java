/*
 * Binds a feed item that carries adverts to one large advert card, which shows only the first
 * advert in the list. The holder finds its views and sets one click listener when it is created.
 * Each bind copies the first advert's title, brand, image and tag into those views and stores that
 * advert on the holder, where the listener reads it. Images load through Glide with one shared set
 * of request options.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.NewsUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.AdvertisResp;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import me.bravanex.android.views.RatioImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 广告大图
 */
public class AdvertisBigBinder extends ItemViewBinder<Information, AdvertisBigBinder.AdBigImageViewHolder> {

    /**
     * Built once per binder and reused for every bind, so each card uses the same drawable as
     * placeholder and as error image.
     */
    private final RequestOptions options;

    public AdvertisBigBinder() {
        options = new RequestOptions()
                .placeholder(R.drawable.tm_qing_news_ad_flipper_default_bg)
                .error(R.drawable.tm_qing_news_ad_flipper_default_bg);
    }

    @NonNull
    @Override
    protected AdBigImageViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new AdBigImageViewHolder(inflater.inflate(R.layout.item_tm_qing_news_advertis_big, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull AdBigImageViewHolder holder, Information item) {
        // With no adverts the method returns before touching any view, so a recycled holder keeps
        // its earlier views and its stored advert.
        if (item.advertisResps == null || item.advertisResps.isEmpty()) {
            return;
        }
        // The click listener is set once in the constructor but reads this field at click time, so
        // it opens the advert bound most recently.
        holder.advertisResp = item.advertisResps.get(0);
        holder.tvTitle.setText(item.advertisResps.get(0).getName());
        holder.tvBrand.setText(item.advertisResps.get(0).getBrand_name());
        holder.newsThumbnail.setRatioRequest(NewsUtils.getWidthHeight(item.defineNum));
        Glide.with(holder.itemView.getContext()).load(item.advertisResps.get(0).getResource_url()).apply(options).into(holder.newsThumbnail);

        // An empty tag hides the label with GONE, so a recycled card does not keep an earlier
        // advert's tag or leave its space.
        if (!TextUtils.isEmpty(item.advertisResps.get(0).getTag())) {
            holder.tvType.setText(item.advertisResps.get(0).getTag());
            holder.tvType.setVisibility(View.VISIBLE);
        } else {
            holder.tvType.setVisibility(View.GONE);
        }

    }

    static class AdBigImageViewHolder extends RecyclerView.ViewHolder {

        private AdvertisResp advertisResp;
        private TextView    tvTitle;
        private TextView    tvBrand;
        private RatioImageView newsThumbnail;
        private TextView tvType;

        public AdBigImageViewHolder(@NonNull final View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvBrand = itemView.findViewById(R.id.tv_brand);
            newsThumbnail = itemView.findViewById(R.id.news_thumbnail);
            tvType = itemView.findViewById(R.id.tv_type);

            // If the holder was never bound with adverts, the advert passed here is null.
            itemView.setOnClickListener(v -> NavigateUtils.navigate2Ad(itemView.getContext(), advertisResp));
        }
    }

}
