/*
 * Renders a plate as a padded banner in which neighbouring pages show at the sides, the centre
 * page is scaled taller, and a title below follows the selected page. The holder constructor sets
 * the height, padding, page margin and ScalePageTransformer once. It then attaches the adapter and
 * a page-change listener that reads titles from the holder's item field. onBindViewHolder stores
 * the plate, loads the list, restarts autoplay and writes the first page's title, but only when
 * the adapter's needUpdate returns true. No page indicator is used.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bravanex.android.banner.Banner;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.BannerAdapter;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.AdvertisResp;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;

import me.drakeet.multitype.ItemViewBinder;

public class BannerOutTitleBinder extends ItemViewBinder<Plates.Plate, BannerOutTitleBinder.OutTitleBannerViewHoder> {

    @NonNull
    @Override
    protected OutTitleBannerViewHoder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.tm_qing_news_banner_out_title, parent, false);
        return new OutTitleBannerViewHoder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull OutTitleBannerViewHoder hoder, @NonNull Plates.Plate item) {
        // When needUpdate returns false, item keeps the plate stored at the last change.
        if (hoder.adapter.needUpdate(item.serviceLists)) {
            // Stored first because onPageSelected looks up item.serviceLists by page index.
            hoder.item = item;
            hoder.adapter.setData(item.serviceLists);
            hoder.adapter.notifyDataSetChanged();
            hoder.banner.autoPay();
            // Only page 0's title is set here, and an ad's raw name is used, whereas the listener
            // wraps it with getAdTitle.
            if (item.serviceLists.size() > 0) {
                // As in the listener, an ad item with null advertisResps falls back to
                // informationTitle.
                if (item.serviceLists.get(0).isAdv == 1 && item.serviceLists.get(0).advertisResps != null) {
                    hoder.tvTitle.setText(item.serviceLists.get(0).advertisResps.get(0).getName());
                } else {
                    hoder.tvTitle.setText(item.serviceLists.get(0).informationTitle);
                }
            }

        }

    }

    class OutTitleBannerViewHoder extends RecyclerView.ViewHolder {
        Banner banner;
        TextView tvTitle;

        private BannerAdapter adapter;
        Plates.Plate item;

        public OutTitleBannerViewHoder(@NonNull View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner_out_title);
            tvTitle = itemView.findViewById(R.id.banner_title);
            // 为了banner显示 指示器等 需要指定banner的宽高 banner宽度为设备宽度 高度按照16：9比例
            final int windowWidth = UIUtils.getWindowWidth(itemView.getContext());
            ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
            // With a 1080-pixel-wide window the banner is (int)(1080 / 1.77) = 610 pixels tall,
            // computed once per holder.
            int bannerHeight = (int) (windowWidth / 1.77);
            layoutParams.height = bannerHeight;
            banner.setLayoutParams(layoutParams);

            banner.setCyclicEnable(true);
            banner.setAutoInterval(5000);
            banner.setScrollDurationFactor(8f);
            // Keeps up to ten pages on each side alive, so the neighbours visible in the side
            // padding stay laid out.
            banner.setOffscreenPageLimit(10);
            // With clipping off, the 16dp side padding leaves room where neighbouring pages are
            // drawn, and the 8dp page margin separates them.
            banner.setClipToPadding(false);
            banner.setPadding(CommonUtils.dip2px(itemView.getContext(), 16), 0, CommonUtils.dip2px(itemView.getContext(), 16), 0);
            banner.setPageMargin(CommonUtils.dip2px(itemView.getContext(), 8));
            // true asks ViewPager to draw the pages in reverse order while the transformer scales
            // them.
            banner.setPageTransformer(true, new ScalePageTransformer());
            adapter = new BannerAdapter(itemView.getContext(), 2, false);
            banner.setAdapter(adapter);

            banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    if (item.serviceLists.get(i).isAdv == 1 && item.serviceLists.get(i).advertisResps != null) {
                        AdvertisResp advertisResp = item.serviceLists.get(i).advertisResps.get(0);
                        // Ad pages show the title that adapter.getAdTitle builds from the ad's
                        // name and tag.
                        tvTitle.setText(adapter.getAdTitle(tvTitle.getContext(), advertisResp.getName(), advertisResp.getTag()));
                    } else {
                        tvTitle.setText(item.serviceLists.get(i).informationTitle);
                    }

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

        }

    }

    /**
     * This class makes the ad at the center bigger than the rest
     */
    private static class ScalePageTransformer implements ViewPager.PageTransformer {

        /**
         * Lower bound on the vertical scale: pages more than 0.1 page-widths from the centre are
         * drawn at 90 percent height.
         */
        private float MIN_SCALE = 0.9f;

        /**
         * position is the page's offset from the centre in page widths: 0 gives scale 1, 0.05
         * gives 0.95, and 0.5 is already clamped to 0.9; pages beyond ±1.5 are returned early and
         * keep their last scale.
         */
        public void transformPage(View view, float position) {
            if (position < -1.5 || position > 1.5) {
                return;
            }
            float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
            // Math.max yields NaN for a NaN position, so this check keeps a NaN from reaching
            // setScaleY; only the Y axis is scaled.
            if (!Float.isNaN(scale)) {
                view.setScaleY(scale);
            }
        }
    }
}
