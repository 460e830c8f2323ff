/*
 * Renders a plate as a full-width cycling banner with a dot indicator. The holder constructor
 * sizes the banner once from the window width, builds the BannerAdapter and a DotNavigator inside
 * a MagicIndicator, and forwards page selection and scroll state to the indicator.
 * onBindViewHolder hands the holder's parts to the static bindData, which refreshes the adapter,
 * autoplay and dots only when needUpdate returns true. No title or plate reference is kept on the
 * holder.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bravanex.android.banner.Banner;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.BannerAdapter;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.navigator.DotNavigator;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;

import me.drakeet.multitype.ItemViewBinder;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * banner内部标题样式
 */

public class BannerViewBinder extends ItemViewBinder<Plates.Plate, BannerViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.tm_qing_news_banner_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Plates.Plate plate) {
        // The holder keeps no per-plate state, so its page listener never needs the plate.
        bindData(plate, holder.adapter, holder.banner, holder.navigator);
    }

    /**
     * Being static and package-visible, this can be called from other classes in this package with
     * their own adapter, banner and navigator.
     */
    static void bindData(Plates.Plate plate, BannerAdapter adapter, Banner banner, DotNavigator navigator) {
        // When needUpdate returns false nothing is touched, so rebinding the same list neither
        // restarts playback nor redraws the dots.
        if (adapter.needUpdate(plate.serviceLists)) {
            adapter.setData(plate.serviceLists);
            adapter.notifyDataSetChanged();
            banner.autoPay();
            // A null list counts as zero pages; with zero or one page the dots become INVISIBLE
            // and keep their space.
            int count = plate.serviceLists != null ? plate.serviceLists.size() : 0;
            if (count > 1) {
                navigator.setVisibility(View.VISIBLE);
            } else {
                navigator.setVisibility(View.INVISIBLE);
            }
            // bannerStyle 2 turns on setSelectRoundRect; the count and notifyDataSetChanged follow
            // so the navigator redraws.
            navigator.setSelectRoundRect(plate.bannerStyle == 2);
            navigator.setCircleCount(count);
            navigator.notifyDataSetChanged();
        }

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private Banner banner;
        private BannerAdapter adapter;
        private DotNavigator navigator;

        ViewHolder(View view) {
            super(view);
            banner = view.findViewById(R.id.banner_vp);
            MagicIndicator magicIndicator = view.findViewById(R.id.banner_indicator);
            // 为了banner显示 指示器等 需要指定banner的宽高 banner宽度为设备宽度 高度按照16：9比例
            final int windowWidth = UIUtils.getWindowWidth(view.getContext());
            ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
            // Computed once per holder: a 1080-pixel-wide window gives (int)(1080 / 1.77) = 610
            // pixels.
            int bannerHeight = (int) (windowWidth / 1.77);
            layoutParams.height = bannerHeight;
            banner.setLayoutParams(layoutParams);

            banner.setCyclicEnable(true);
            banner.setAutoInterval(5000);
            banner.setScrollDurationFactor(5d);
            // Uses the two-argument BannerAdapter constructor, where the other BannerAdapter users
            // here pass three arguments.
            adapter = new BannerAdapter(view.getContext(), 1);
            banner.setAdapter(adapter);
            navigator = new DotNavigator(view.getContext());
            // Passes dot gravity 2, where the other DotNavigator users here pass 3.
            navigator.setDotGravity(2);
            navigator.setCircleColor(ServerConfig.getThemeColor(view.getContext()));
            navigator.setCircleSpacing(UIUtils.dip2px(view.getContext(), 9));
            magicIndicator.setNavigator(navigator);
            // magicIndicator没有设置ViewPager 需要手动写一个OnPageChangeListener 保证magicIndicator与banner同步
            banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int i) {
                    magicIndicator.onPageSelected(i);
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
