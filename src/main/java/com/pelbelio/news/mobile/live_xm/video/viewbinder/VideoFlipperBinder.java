/*
 * Binds a VideoItem that carries an ad list into a row holding an AdViewFlipper. The holder sets
 * the ad click handler once, opening the ad's external URL in an in-app web screen. Each bind
 * hides the flipper when the list is null or empty; otherwise it resizes the flipper from
 * defineNum and reloads it only when the flipper reports that the list needs updating. Rotation
 * between ads runs only when there is more than one ad.
 */
package com.pelbelio.news.mobile.live_xm.video.viewbinder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.pelbelio.news.mobile.live_xm.view.AdViewFlipper;
import com.pelbelio.news.mobile.live_xm.view.ExternalH5Activity;

import me.drakeet.multitype.ItemViewBinder;

public class VideoFlipperBinder extends ItemViewBinder<VideoItem, VideoFlipperBinder.FlipperViewHolder> {

    @NonNull
    @Override
    protected FlipperViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new FlipperViewHolder(inflater.inflate(R.layout.item_biz_live_xm_ad_flipper, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull FlipperViewHolder holder, @NonNull VideoItem item) {
        // With no ads, the flipper is hidden so the holder does not show what it showed before.
        if (item.getAdRespList() == null || item.getAdRespList().isEmpty()) {
            holder.flipper.setVisibility(View.GONE);
            return;
        }
        holder.flipper.setVisibility(View.VISIBLE);

        // The size ratio is applied on every bind, even when the ad list has not changed.
        holder.flipper.updateRatioLayout(VideoUtils.getWidthHeight(item.defineNum));
        // setDatas and the start or stop calls run only when this check returns true.
        if (holder.flipper.FlipperNeedUpdata(item.getAdRespList())) {
            holder.flipper.setDatas(item.getAdRespList());
            // With a single ad, flipping is stopped so the flipper stays on that one ad.
            if (item.getAdRespList().size() > 1) {
                holder.flipper.startFlipping();
            } else {
                holder.flipper.stopFlipping();
            }

        }
    }

    static class FlipperViewHolder extends RecyclerView.ViewHolder {

        AdViewFlipper flipper;

        public FlipperViewHolder(@NonNull View itemView) {
            super(itemView);

            flipper = itemView.findViewById(R.id.flipper);
            // Set once per holder; it uses the adInfo the flipper passes in, so it needs no bound
            // item.
            flipper.setOnAdItemClickListener(adInfo -> {
                Intent intent = new Intent(itemView.getContext(), ExternalH5Activity.class);
                intent.putExtra("h5_url", adInfo.getExternal_url());
                itemView.getContext().startActivity(intent);
            });
        }
    }
}
