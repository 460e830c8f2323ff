/*
 * Renders a plate as a full-width banner with an optional logo image, a title that follows the
 * selected page and a dot indicator. The holder constructor sizes the banner and builds its
 * adapter and a DotNavigator inside a MagicIndicator. It also registers a page-change listener
 * that drives the indicator by hand and reads titles from the holder's item field.
 * onBindViewHolder stores the plate, loads the list, restarts autoplay, resizes the dots, loads or
 * hides the logo and writes the first page's title, but only when the adapter's needUpdate returns
 * true.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bravanex.android.banner.Banner;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.BannerAdapter;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.navigator.DotNavigator;
import com.pelnelix.ventures.tm_qing_news.pojo.AdvertisResp;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;

import me.drakeet.multitype.ItemViewBinder;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 带有logo的栏目样式
 */

public class BannerOutTitleLogoBinder extends ItemViewBinder<Plates.Plate, BannerOutTitleLogoBinder.ViewHolder> {

    @NonNull
    @Override
    protected BannerOutTitleLogoBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new BannerOutTitleLogoBinder.ViewHolder(inflater.inflate(R.layout.tm_qing_news_banner_out_title_left_logo, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull BannerOutTitleLogoBinder.ViewHolder holder, @NonNull Plates.Plate plate) {
        // An unchanged list leaves the pages, dots, logo and title exactly as they were.
        if (holder.adapter.needUpdate(plate.serviceLists)) {
            // Stored before the adapter is notified because onPageSelected looks up
            // item.serviceLists by page index.
            holder.item = plate;
            holder.adapter.setData(plate.serviceLists);
            holder.adapter.notifyDataSetChanged();
            holder.banner.autoPay();
            // A null list counts as zero pages; with zero or one page the dots become INVISIBLE
            // and keep their space.
            int count = plate.serviceLists != null ? plate.serviceLists.size() : 0;
            if (count > 1) {
                holder.navigator.setVisibility(View.VISIBLE);
            } else {
                holder.navigator.setVisibility(View.INVISIBLE);
            }
            // bannerStyle 2 turns on setSelectRoundRect; the count and notifyDataSetChanged follow
            // so the new number of dots is drawn.
            holder.navigator.setSelectRoundRect(plate.bannerStyle == 2);
            holder.navigator.setCircleCount(count);
            holder.navigator.notifyDataSetChanged();
            // TextUtils.isEmpty covers both null and "", and either hides the logo with GONE;
            // otherwise Glide, scoped to itemView, loads headIcon into it.
            if (!TextUtils.isEmpty(plate.headIcon)) {
                Glide.with(holder.itemView).load(plate.headIcon).into(holder.imageLogo);
                holder.imageLogo.setVisibility(View.VISIBLE);
            } else {
                holder.imageLogo.setVisibility(View.GONE);
            }
            if (count > 0) {
                // The first title uses the ad's plain name, while later selections wrap it through
                // adapter.getAdTitle with its tag.
                if (plate.serviceLists.get(0).isAdv == 1 && plate.serviceLists.get(0).advertisResps != null) {
                    holder.tvTitle.setText(plate.serviceLists.get(0).advertisResps.get(0).getName());
                } else {
                    holder.tvTitle.setText(plate.serviceLists.get(0).informationTitle);
                }
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private Plates.Plate item;
        private Banner banner;
        private ImageView imageLogo;
        private TextView tvTitle;
        private DotNavigator navigator;
        private BannerAdapter adapter;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner_out_title);
            tvTitle = itemView.findViewById(R.id.banner_title);
            imageLogo = itemView.findViewById(R.id.image_logo);
            // Kept as a local that the listener captures; the holder keeps only the navigator.
            MagicIndicator magicIndicator = itemView.findViewById(R.id.magic_indicator);
            // 为了banner显示 指示器等 需要指定banner的宽高 banner宽度为设备宽度 高度按照16：9比例
            final int windowWidth = UIUtils.getWindowWidth(itemView.getContext());
            ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
            // With a 1080-pixel-wide window this gives (int)(1080 / 1.77) = 610 pixels, computed
            // once per holder.
            int bannerHeight = (int) (windowWidth / 1.77);
            layoutParams.height = bannerHeight;
            banner.setLayoutParams(layoutParams);
            banner.setCyclicEnable(true);
            banner.setAutoInterval(5000);
            banner.setScrollDurationFactor(5d);
            adapter = new BannerAdapter(itemView.getContext(), 1, false);
            banner.setAdapter(adapter);
            navigator = new DotNavigator(itemView.getContext());
            navigator.setDotGravity(3);
            navigator.setCircleColor(ServerConfig.getThemeColor(itemView.getContext()));
            navigator.setCircleSpacing(UIUtils.dip2px(itemView.getContext(), 9));
            magicIndicator.setNavigator(navigator);
            // magicIndicator没有设置ViewPager 需要手动写一个OnPageChangeListener 保证magicIndicator与banner同步
            banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                // The listener reads item, so a plate must already have been stored by
                // onBindViewHolder before any page is selected.
                @Override
                public void onPageSelected(int i) {
                    magicIndicator.onPageSelected(i);
                    if (item.serviceLists.get(i).isAdv == 1 && item.serviceLists.get(i).advertisResps != null) {
                        AdvertisResp advertisResp = item.serviceLists.get(i).advertisResps.get(0);
                        // Ad pages show the title that adapter.getAdTitle builds from the ad's
                        // name and tag; other pages show informationTitle.
                        tvTitle.setText(adapter.getAdTitle(tvTitle.getContext(), advertisResp.getName(), advertisResp.getTag()));
                    } else {
                        tvTitle.setText(item.serviceLists.get(i).informationTitle);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                    magicIndicator.onPageScrollStateChanged(i);
                }

                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }
            });
        }
    }
}
