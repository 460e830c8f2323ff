/*
 * Binds a plate to a horizontally scrolling banner whose pages show the plate's service entries.
 * The holder sets up the Banner once: cyclic scrolling, a 5000 ms auto interval, side padding so
 * neighbouring pages show, and ScalePageTransformer. It then attaches a BannerLiveAdapter with
 * titles turned off. On each bind, the adapter is refilled and autoPay is called only when
 * needUpdate reports a change, so rebinding with unchanged data does nothing.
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
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;

import me.drakeet.multitype.ItemViewBinder;

public class ThemeBannerBinder extends ItemViewBinder<Plates.Plate, ThemeBannerBinder.ThemeBannerViewHolder> {


    @Override
    protected ThemeBannerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ThemeBannerViewHolder(inflater.inflate(R.layout.item_tm_qing_news_theme_banner, parent, false));
    }


    @Override
    protected void onBindViewHolder(@NonNull ThemeBannerViewHolder holder, @NonNull Plates.Plate item) {
        if (holder.adapter.needUpdate(item.serviceLists)) {
            holder.adapter.setData(item.serviceLists);
            // notifyDataSetChanged follows setData so the banner rebuilds its pages from the new
            // list before autoPay is called.
            holder.adapter.notifyDataSetChanged();
            holder.banner.autoPay();
        }
    }

    class ThemeBannerViewHolder extends RecyclerView.ViewHolder {


        private Banner banner;
        private BannerLiveAdapter adapter;

        public ThemeBannerViewHolder(@NonNull View itemView) {
            super(itemView);
            banner = (Banner) itemView.findViewById(R.id.banner_vp);
            banner.setCyclicEnable(true);
            banner.setAutoInterval(5000);
            banner.setScrollDurationFactor(5);
            banner.setOffscreenPageLimit(10);
            banner.setClipToPadding(false);
            // Side padding of 86 dp with clipToPadding off lets the neighbouring pages show within
            // the padding on each side of the centred page. The 8 dp page margin separates the
            // pages.
            banner.setPadding(CommonUtils.dip2px(itemView.getContext(), 86),
                    0, CommonUtils.dip2px(itemView.getContext(), 86), 0);
            banner.setPageMargin(CommonUtils.dip2px(itemView.getContext(), 8));
            // The first argument, true, makes ViewPager draw pages in reverse order while
            // transforming them.
            banner.setPageTransformer(true, new ScalePageTransformer());
            adapter = new BannerLiveAdapter(itemView.getContext(), 2);
            adapter.setShowTitle(false);
            banner.setAdapter(adapter);
        }
    }

    /**
     * viewpager切换动画，未选中项缩小
     */
    public class ScalePageTransformer implements ViewPager.PageTransformer {
        public static final float MAX_SCALE = 1.0f;
        public static final float MIN_SCALE = 0.8f;

        @Override
        public void transformPage(View page, float position) {
            // Positions more than one page width away are clamped to -1 or 1, so pages further off
            // get the same scale as an adjacent page.
            if (position < -1) {
                position = -1;
            } else if (position > 1) {
                position = 1;
            }
            // tempScale is 1 - |position|: 1 for the centred page and 0 one page away. For
            // example, it is 0.7 at position 0.3 or -0.3.
            float tempScale = position < 0 ? 1 + position : 1 - position;
            float slope = (MAX_SCALE - MIN_SCALE);
            float scaleValue = MIN_SCALE + tempScale * slope;
            // Scales below 0.9 snap to the minimum. At position 0.3 the value is 0.8 + 0.7 × 0.2 =
            // 0.94 and is kept; at 0.6 it is 0.88 and becomes 0.8. Only the height is scaled; the
            // width stays unchanged.
            page.setScaleY(scaleValue < 0.9 ? 0.8f : scaleValue);
        }

    }
}
