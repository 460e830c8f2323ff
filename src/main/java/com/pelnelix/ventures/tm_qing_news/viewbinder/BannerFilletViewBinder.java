/*
 * Renders a plate as a rounded-corner banner whose height follows a width:height ratio that each
 * plate can set. onCreateViewHolder inflates the layout, and the holder constructor wires the
 * Banner, its BannerLiveAdapter and a DotNavigator inside a MagicIndicator, joining them with a
 * page-change listener. onBindViewHolder then sizes the banner and switches between title and
 * indicator from plate.extendStyle before calling bindData. bindData pushes the plate's list into
 * the adapter and navigator only when needUpdate returns true.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bravanex.android.banner.Banner;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.BannerLiveAdapter;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.navigator.DotNavigator;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;

import me.drakeet.multitype.ItemViewBinder;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 圆角banner栏目样式
 */

public class BannerFilletViewBinder extends ItemViewBinder<Plates.Plate, BannerFilletViewBinder.FilletBannerViewHolder> {

    @NonNull
    @Override
    protected FilletBannerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.tm_qing_news_banner_fillet_layout, parent, false);
        return new FilletBannerViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull FilletBannerViewHolder holder, @NonNull Plates.Plate plate) {
        // Default ratio, kept when extendStyle or dynamicRate is absent or the rate does not split
        // into exactly two parts; on a 1080-pixel-wide window it gives (int)(1080 / 1.77) = 610.
        double ratio = 1.77;
        if (plate.extendStyle != null) {
            if (!TextUtils.isEmpty(plate.extendStyle.dynamicRate)) {
                // A rate such as "4:3" splits into {"4","3"} and gives 4 / 3 ≈ 1.333, so a
                // 1080-pixel window gets a banner 810 pixels tall.
                String[] wh = plate.extendStyle.dynamicRate.split(":");
                if (wh.length == 2) {
                    ratio = Double.parseDouble(wh[0]) / Double.parseDouble(wh[1]);
                }
            }
            // The adapter shows its own title only when isTitleShown is 0; when it is 1 the dot
            // indicator is hidden and the dividing line is shown instead, and any other value
            // shows the indicator.
            holder.adapter.setShowTitle(plate.extendStyle.isTitleShown == 0);
            if (plate.extendStyle.isTitleShown == 1) {
                holder.magicIndicator.setVisibility(View.GONE);
                holder.frameDividingLine.setVisibility(View.VISIBLE);
            } else {
                holder.magicIndicator.setVisibility(View.VISIBLE);
                holder.frameDividingLine.setVisibility(View.GONE);
            }
        }
        // The height is recomputed on every bind, unlike the other banner binders here, because
        // the ratio can differ per plate while the holder is reused.
        final int windowWidth = UIUtils.getWindowWidth(holder.itemView.getContext());
        ViewGroup.LayoutParams layoutParams = holder.banner.getLayoutParams();
        int bannerHeight = (int) (windowWidth / ratio);
        layoutParams.height = bannerHeight;
        holder.banner.setLayoutParams(layoutParams);
        holder.bindData(plate, holder.adapter, holder.banner, holder.navigator);
    }

    class FilletBannerViewHolder extends RecyclerView.ViewHolder {

        private Banner banner;
        private MagicIndicator magicIndicator;
        private FrameLayout frameDividingLine;
        private BannerLiveAdapter adapter;
        private DotNavigator navigator;

        public FilletBannerViewHolder(@NonNull View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner_vp);
            magicIndicator = itemView.findViewById(R.id.banner_indicator);
            frameDividingLine = itemView.findViewById(R.id.frame_dividing_line);
            // Cyclic paging and the automatic interval are set once per holder and stay in force
            // across rebinds.
            banner.setCyclicEnable(true);
            banner.setAutoInterval(5000);
            banner.setScrollDurationFactor(5d);
            adapter = new BannerLiveAdapter(itemView.getContext(), 5);
            banner.setAdapter(adapter);
            navigator = new DotNavigator(itemView.getContext());
            navigator.setDotGravity(3);
            navigator.setCircleColor(ServerConfig.getThemeColor(itemView.getContext()));
            navigator.setCircleSpacing(UIUtils.dip2px(itemView.getContext(), 9));
            magicIndicator.setNavigator(navigator);
            // The indicator is not attached to a ViewPager, so selection and scroll state are
            // forwarded here by hand; scroll offsets are ignored.
            banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    magicIndicator.onPageSelected(i);
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                    magicIndicator.onPageScrollStateChanged(i);
                }
            });
        }

        void bindData(Plates.Plate plate, BannerLiveAdapter adapter, Banner banner, DotNavigator navigator) {
            // All refresh work, including restarting autoplay and resizing the dots, happens only
            // when needUpdate returns true, so rebinding an unchanged list skips all of it.
            if (adapter.needUpdate(plate.serviceLists)) {
                adapter.setData(plate.serviceLists);
                adapter.setIcon(plate.icon);
                adapter.setPlateName(plate.plateName);
                adapter.setIsShowHead(plate.isShowHeader);
                adapter.notifyDataSetChanged();
                // Playback is restarted only after the adapter has been told about its new pages.
                banner.autoPay();
                // A null list counts as zero pages; with zero or one page the dots become
                // INVISIBLE rather than GONE, so the indicator keeps its space.
                int count = plate.serviceLists != null ? plate.serviceLists.size() : 0;
                if (count > 1) {
                    navigator.setVisibility(View.VISIBLE);
                } else {
                    navigator.setVisibility(View.INVISIBLE);
                }
                // bannerStyle 2 turns on setSelectRoundRect; the count and notifyDataSetChanged
                // follow so the navigator redraws with the new number of dots.
                navigator.setSelectRoundRect(plate.bannerStyle == 2);
                navigator.setCircleCount(count);
                navigator.notifyDataSetChanged();
            }
        }
    }
}
