/*
 * Binds a feed item's advert list to a rotating flipper widget, which is hidden when the list is
 * null or empty. The holder wires one click listener that sends the clicked advert to navigation.
 * Each bind resizes the flipper and replaces its data only when the widget reports that the list
 * has changed.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.NewsUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.widget.AdViewFlipper;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 轮播广告图
 */
public class AdvertisFlipperBinder extends ItemViewBinder<Information, AdvertisFlipperBinder.FlipperViewHolder> {


    @NonNull
    @Override
    protected FlipperViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new FlipperViewHolder(inflater.inflate(R.layout.item_tm_qing_news_flipper, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull FlipperViewHolder holder, Information item) {
        // With no adverts, the flipper is hidden so the holder does not show what it showed before.
        if (item.advertisResps == null || item.advertisResps.isEmpty()) {
            holder.flipper.setVisibility(View.GONE);
            return;
        }
        holder.flipper.setVisibility(View.VISIBLE);
        // The resize runs on every bind, before the change check, so a recycled holder takes this
        // item's ratio even when its adverts are unchanged.
        holder.flipper.updateRatioLayout(NewsUtils.getWidthHeight(item.defineNum));
        // Skipping an unchanged list means a rebind does not call setDatas, startFlipping or
        // stopFlipping again.
        if (holder.flipper.FlipperNeedUpdata(item.advertisResps)) {
            holder.flipper.setDatas(item.advertisResps);
            // Rotation runs only with two or more adverts. A single advert is shown still, and
            // stopFlipping halts any rotation left from an earlier list.
            if (item.advertisResps.size() > 1) {
                holder.flipper.startFlipping();
            } else {
                holder.flipper.stopFlipping();
            }
        }
    }

    static class FlipperViewHolder extends RecyclerView.ViewHolder {

        private AdViewFlipper flipper;

        FlipperViewHolder(@NonNull View itemView) {
            super(itemView);
            flipper = itemView.findViewById(R.id.flipper);
            flipper.setOnAdItemClickListener(value -> NavigateUtils.navigate2Ad(itemView.getContext(), value));
        }
    }
}
