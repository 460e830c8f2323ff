/*
 * Shows the first ad of a VideoItem's ad list as a large ad row, with title, brand, an optional
 * tag label, and an image whose ratio comes from the item's defineNum. The bound ad is kept in the
 * holder's adResp so that tapping the row opens its external URL in ExternalH5Activity. When an
 * item's ad list is null or empty, bind changes none of the row's views.
 */
package com.pelbelio.news.mobile.live_xm.video.viewbinder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.pojo.VideoAdResp;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.pelbelio.news.mobile.live_xm.view.ExternalH5Activity;
import com.pelbelio.news.mobile.live_xm.view.XRatioImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 广告条
 */

public class VideoAdBigBinder extends ItemViewBinder<VideoItem, VideoAdBigBinder.AdBingViewHolder> {
    /**
     * Uses the same default background while the image loads and when the load fails.
     */
    private final RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.biz_live_xm_ad_flipper_default_bg)
            .error(R.drawable.biz_live_xm_ad_flipper_default_bg);


    @Override
    protected AdBingViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_biz_live_xm_advertis_big, parent, false);
        return new AdBingViewHolder(v);
    }

    @Override
    protected void onBindViewHolder(AdBingViewHolder holder, VideoItem item) {
        // Only the first ad is used; any further ads in the list are ignored.
        if (item.getAdRespList() != null && !item.getAdRespList().isEmpty()) {
            holder.adResp = item.getAdRespList().get(0);
            holder.tvTitle.setText(item.getAdRespList().get(0).getName());
            holder.tvBrand.setText(item.getAdRespList().get(0).getBrand_name());
            holder.newsThumbnail.setRatioRequest(VideoUtils.getWidthHeight(item.defineNum));
            Glide.with(holder.itemView.getContext())
                    .load(item.getAdRespList().get(0).getResource_url()).apply(options).into(holder.newsThumbnail);
            // The tag label is set to visible or gone on every bind, so a reused row that showed a
            // tag earlier is reset when the new ad has none.
            if (!TextUtils.isEmpty(item.getAdRespList().get(0).getTag())) {
                holder.tvType.setVisibility(View.VISIBLE);
                holder.tvType.setText(item.getAdRespList().get(0).getTag());
            } else {
                holder.tvType.setVisibility(View.GONE);
            }
        }
    }

    static class AdBingViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvType, tvBrand;
        /**
         * Package-private so the binder can write it directly when binding.
         */
        VideoAdResp adResp;
        private XRatioImageView newsThumbnail;

        public AdBingViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            newsThumbnail = itemView.findViewById(R.id.news_thumbnail);
            tvBrand = itemView.findViewById(R.id.tv_brand);
            tvType = itemView.findViewById(R.id.tv_type);
            itemView.setOnClickListener(v -> {
                // adResp is only set by a bind that has ads, so a click before such a bind does
                // nothing.
                if (adResp == null) {
                    return;
                }
                Intent intent = new Intent(itemView.getContext(), ExternalH5Activity.class);
                // The ad's external URL is handed to the web page screen under the key h5_url.
                intent.putExtra("h5_url", adResp.getExternal_url());
                itemView.getContext().startActivity(intent);
            });
        }
    }

}
