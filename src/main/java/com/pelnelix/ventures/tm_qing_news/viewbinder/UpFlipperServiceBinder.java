/*
 * Renders a plate of service entries as a banner that can flip on its own, with a rectangle-dot
 * indicator, as one row of a multitype RecyclerView list. The holder builds the indicator once and
 * wires two flipper callbacks: scrolling moves the indicator and clicking opens the tapped entry.
 * Each bind reports every entry as shown and hands the list to the flipper. It then decides
 * whether the banner flips and whether the indicator shows, and resets the indicator to the first
 * dot.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.navigator.RectangleNavigator;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.widget.AdViewFlipper2;

import me.drakeet.multitype.ItemViewBinder;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 上方服务轮播图
 */
public class UpFlipperServiceBinder extends ItemViewBinder<Plates.Plate, UpFlipperServiceBinder.FlipperViewHolder> {

    @Override
    protected FlipperViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new FlipperViewHolder(inflater.inflate(R.layout.item_tm_qing_news_up_flipper_serive, parent, false));
    }

    @Override
    protected void onBindViewHolder(FlipperViewHolder holder, Plates.Plate plateBean) {
        holder.bind(plateBean);
    }

    static class FlipperViewHolder extends RecyclerView.ViewHolder {

        private AdViewFlipper2 flipper;
        private MagicIndicator magicIndicator;
        private RectangleNavigator navigator;

        /**
         * Sizing, indicator setup and listeners do not depend on the plate, so they run once per
         * holder here instead of on every bind.
         */
        FlipperViewHolder(View itemView) {
            super(itemView);

            flipper = itemView.findViewById(R.id.flipper);
            magicIndicator = itemView.findViewById(R.id.magic_indicator);

            // The banner height is a quarter of the window width minus 20dp; for example, a 1080px
            // window at density 3 gives (1080 - 60) / 4 = 255px.
            int width = UIUtils.getWindowWidth(itemView.getContext()) - UIUtils.dip2px(itemView.getContext(),20);
            ViewGroup.LayoutParams layoutParams = flipper.getLayoutParams();
            layoutParams.height = width / 4;
            flipper.setLayoutParams(layoutParams);
            navigator = new RectangleNavigator(itemView.getContext());
            navigator.setDotGravity(Gravity.LEFT);
            navigator.setSelectColor(Color.WHITE);
            navigator.setSpacing(UIUtils.dip2px(itemView.getContext(),20));
            magicIndicator.setNavigator(navigator);
            // The listener is given the clicked entry, so the holder does not need to remember
            // which item is bound.
            flipper.setOnClickListener((view, adBean) -> NavigateUtils.navigate(itemView.getContext(), adBean));
            flipper.setmOnScrollListener(index -> magicIndicator.onPageSelected(index));
        }

        private void bind(Plates.Plate plateBean) {
            for (int i = 0; i < plateBean.serviceLists.size(); i++) {
                Track.showItem(plateBean.serviceLists.get(i).informationId);
            }
            flipper.setDatas(plateBean.serviceLists);


            // Flipping needs more than one entry and slide exactly 1; any other case stops it,
            // which also halts a recycled holder that was flipping for an earlier plate.
            if (plateBean.serviceLists.size() > 1 && plateBean.slide == 1) {
                flipper.startFlipping();
            } else {
                flipper.stopFlipping();
            }

            int size = plateBean.serviceLists != null ? plateBean.serviceLists.size() : 0;

            // Visibility accepts any positive slide, unlike the flipping test; INVISIBLE keeps the
            // indicator's space so the row height stays the same.
            if (size > 1 && plateBean.slide > 0) {
                magicIndicator.setVisibility(View.VISIBLE);
            } else {
                magicIndicator.setVisibility(View.INVISIBLE);
            }

            // The dot count follows the entry count and the selection goes back to 0, so a reused
            // holder does not show the previous plate's position.
            navigator.setCircleCount(size);
            navigator.onPageSelected(0);
        }
    }
}
