/*
 * Renders a plate as a full-width banner with a filled title bar beneath it, whose text follows
 * the selected page. The holder constructor fixes the banner height, font and theme colour, and
 * links the Banner, its BannerAdapter and a RectangleNavigator inside a MagicIndicator through a
 * page-change listener. onBindViewHolder stores the plate on the holder first, because the
 * listener reads titles from holder.item. It then loads the list, restarts autoplay, sizes the
 * indicator and shows the first page's title, and it does all of this only when the adapter's
 * needUpdate returns true.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.graphics.Color;
import android.graphics.Typeface;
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
import com.pelnelix.ventures.tm_qing_news.common.FontUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.navigator.RectangleNavigator;
import com.pelnelix.ventures.tm_qing_news.pojo.AdvertisResp;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;

import me.drakeet.multitype.ItemViewBinder;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * banner外部标题(底部标题有填充色)样式
 */
public class BannerOutBigTitleBinder extends ItemViewBinder<Plates.Plate, BannerOutBigTitleBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View layout = inflater.inflate(R.layout.tm_qing_news_banner_out_big_title, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Plates.Plate item) {
        // With an unchanged list nothing runs, so item still refers to the plate stored at the
        // last change.
        if (holder.adapter.needUpdate(item.serviceLists)) {
            // Set before setData and notifyDataSetChanged because page-selection callbacks index
            // into item.serviceLists.
            holder.item = item;
            holder.adapter.setData(item.serviceLists);
            holder.adapter.notifyDataSetChanged();
            holder.mBanner.autoPay();
            // A null list counts as zero pages; with one page the bar indicator is made INVISIBLE
            // and keeps its space.
            int count = item.serviceLists != null ? item.serviceLists.size() : 0;
            if (count > 1) {
                holder.navigator.setVisibility(View.VISIBLE);
            } else {
                holder.navigator.setVisibility(View.INVISIBLE);
            }
            holder.navigator.setCircleCount(count);
            holder.navigator.notifyDataSetChanged();
            // Only the first page's title is set here, and it uses informationTitle whatever isAdv
            // is; later titles come from onPageSelected.
            if (count > 0) {
                holder.mTvBannerTitle.setText(item.serviceLists.get(0).informationTitle);
            }
            // The text colour is applied again on every list change.
            CommonUtils.setItemTextColor(holder.mTvBannerTitle);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private Banner mBanner;
        private MagicIndicator magicIndicator;
        private BannerAdapter adapter;
        private TextView mTvBannerTitle;
        private RectangleNavigator navigator;
        private View viewLine;
        /**
         * Plate from the last bind whose list changed; it is read by the page listener and is null
         * until that first bind.
         */
        private Plates.Plate item;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mBanner = itemView.findViewById(R.id.banner_out_title);
            magicIndicator = itemView.findViewById(R.id.banner_indicator);
            mTvBannerTitle = itemView.findViewById(R.id.banner_title);
            viewLine = itemView.findViewById(R.id.view_line);
            CommonUtils.setTextSpance(mTvBannerTitle);
            // 为了banner显示 指示器等 需要指定banner的宽高 banner宽度为设备宽度 高度按照16：9比例
            final int windowWidth = UIUtils.getWindowWidth(itemView.getContext());
            ViewGroup.LayoutParams layoutParams = mBanner.getLayoutParams();
            // Fixed 1.77 ratio computed once per holder: a 1080-pixel-wide window yields
            // (int)(1080 / 1.77) = 610 pixels.
            int bannerHeight = (int) (windowWidth / 1.77);
            layoutParams.height = bannerHeight;
            mBanner.setLayoutParams(layoutParams);
            // The custom font is optional; when the helper returns null the title keeps its
            // default typeface.
            Typeface typeface = FontUtils.getBannerOutTitleFont(itemView.getContext());
            if (typeface != null) {
                mTvBannerTitle.setTypeface(typeface);
            }
            viewLine.setBackgroundColor(ServerConfig.getThemeColor(itemView.getContext()));
            mBanner.setCyclicEnable(true);
            mBanner.setAutoInterval(5000);
            // This binder passes a scroll duration factor of 0, where the other binders here pass
            // 5 or 8.
            mBanner.setScrollDurationFactor(0);
            adapter = new BannerAdapter(itemView.getContext(), 1, false);
            // This adapter is the only one among these binders with enableAdTag(true).
            adapter.enableAdTag(true);
            mBanner.setAdapter(adapter);
            navigator = new RectangleNavigator(itemView.getContext());
            navigator.setDotGravity(3);
            navigator.setSelectColor(Color.WHITE);
            navigator.setSpacing(UIUtils.dip2px(itemView.getContext(), 20));
            magicIndicator.setNavigator(navigator);
            // Unlike the other binders here, page offsets are forwarded too, so the indicator can
            // follow drags between pages.
            mBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                    magicIndicator.onPageScrolled(i, v, i1);
                }

                @Override
                public void onPageSelected(int i) {
                    magicIndicator.onPageSelected(i);
                    // For ad pages with an advertisResps list, the title comes from its first entry.
                    // For other pages, it comes from informationTitle.
                    if (item.serviceLists.get(i).isAdv == 1 && item.serviceLists.get(i).advertisResps != null) {
                        AdvertisResp advertisResp = item.serviceLists.get(i).advertisResps.get(0);
                        mTvBannerTitle.setText(advertisResp.getName());
                    } else {
                        mTvBannerTitle.setText(item.serviceLists.get(i).informationTitle);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                    magicIndicator.onPageScrollStateChanged(i);
                }
            });
        }
    }
}
