/*
 * Renders a plate's service list as a looping banner that shows the neighbouring pages at its
 * edges and shrinks them in height as they move away from the centre. A dot indicator sits below
 * the banner. The holder sets up the pager, adapter and navigator once. Each bind passes the
 * plate's items, icon, name and header flag to the adapter, and redraws the indicator only when
 * the adapter reports that the items changed.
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
import com.pelnelix.ventures.tm_qing_news.adapter.BannerLiveAdapter;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.navigator.DotNavigator;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;

import me.drakeet.multitype.ItemViewBinder;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 轮播边框图
 */
public class BannerBorderViewBinder extends ItemViewBinder<Plates.Plate, BannerBorderViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.tm_qing_news_banner_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, Plates.Plate item) {
        holder.bindData(item, holder.adapter, holder.banner, holder.navigator);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        private Banner      banner;
        private BannerLiveAdapter adapter;
        private DotNavigator      navigator;


        ViewHolder(@NonNull View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner_vp);
            MagicIndicator magicIndicator = itemView.findViewById(R.id.banner_indicator);
            int windowWidth = UIUtils.getWindowWidth(itemView.getContext());
            ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
            // The height comes from the full window width at a 1.77 ratio, before the side
            // padding. A 1080 px wide window gives 610 px.
            layoutParams.height = (int) (windowWidth / 1.77);
            banner.setLayoutParams(layoutParams);
            banner.setCyclicEnable(true);
            banner.setAutoInterval(5000);
            banner.setScrollDurationFactor(8);
            // Keeps up to 10 pages on each side attached, so the side pages stay laid out and
            // transformed while they show in the padding.
            banner.setOffscreenPageLimit(10);
            // With clipping off and 16 dp of padding on each side, the previous and next pages
            // show in the padded strips. The 8 dp page margin separates them.
            banner.setClipToPadding(false);
            banner.setPadding(CommonUtils.dip2px(itemView.getContext(), 16), 0, CommonUtils.dip2px(itemView.getContext(), 16), 0);
            banner.setPageMargin(CommonUtils.dip2px(itemView.getContext(), 8));
            // The first argument asks the pager to draw its pages in reverse order.
            banner.setPageTransformer(true, new ScalePageTransformer());
            adapter = new BannerLiveAdapter(itemView.getContext(), 2);
            banner.setAdapter(adapter);
            navigator = new DotNavigator(itemView.getContext());
            navigator.setDotGravity(3);
            navigator.setCircleColor(ServerConfig.getThemeColor(itemView.getContext()));
            navigator.setCircleSpacing(UIUtils.dip2px(itemView.getContext(), 9));
            magicIndicator.setNavigator(navigator);
            banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    magicIndicator.onPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    magicIndicator.onPageScrollStateChanged(state);
                }
            });
        }

        void bindData(Plates.Plate item, BannerLiveAdapter adapter, Banner banner, DotNavigator navigator) {
            // Icon, plate name and header flag reach the adapter only when needUpdate accepts the
            // items, together with setData.
            if (adapter.needUpdate(item.serviceLists)) {
                adapter.setData(item.serviceLists);
                adapter.setIcon(item.icon);
                adapter.setPlateName(item.plateName);
                adapter.setIsShowHead(item.isShowHeader);
                adapter.notifyDataSetChanged();
                banner.autoPay();
                int indexSize = item.serviceLists != null ? item.serviceLists.size() : 0;
                // The indicator is shown only with two or more items. INVISIBLE keeps its space,
                // so the banner does not shift.
                if (indexSize > 1) {
                    navigator.setVisibility(View.VISIBLE);
                } else {
                    navigator.setVisibility(View.INVISIBLE);
                }
                // Passes true only when bannerStyle is 2, which selects the rounded-rectangle
                // style for the selected dot.
                navigator.setSelectRoundRect(item.bannerStyle == 2);
                navigator.setCircleCount(indexSize);
                navigator.notifyDataSetChanged();
            }
        }


    }


    private static class ScalePageTransformer implements ViewPager.PageTransformer {
        /**
         * Lowest vertical scale that a side page can reach.
         */
        private float MIN_SCALE = 0.8f;

        @Override
        public void transformPage(View view, float position) {
            // Pages more than 1.5 page widths from the centre are skipped and keep the scale they
            // last received.
            if (position < -1.5 || position > 1.5) {
                return;
            }

            // The scale falls linearly with distance but never goes below 0.8: position 0 gives 1,
            // 0.1 gives 0.9, and 0.5 or more gives 0.8. Only the height changes, because the width
            // is never scaled.
            float scaleValue = Math.max(MIN_SCALE, 1 - Math.abs(position));
            view.setScaleY(scaleValue);
        }
    }

}
