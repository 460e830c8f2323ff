/*
 * Renders a plate's service list as a looping banner, sized from the screen width, with a
 * rectangle-style page indicator. The holder builds the banner, its adapter and the navigator
 * once. It forwards page-selection and scroll-state events from the banner to the MagicIndicator.
 * Each bind gives the plate's items to the adapter and refreshes the indicator only when the
 * adapter reports that the data differs.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.graphics.Color;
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
import com.pelnelix.ventures.tm_qing_news.navigator.RectangleNavigator;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;

import me.drakeet.multitype.ItemViewBinder;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 轮播 3/4 播放图
 */
public class Banner3Bi4ViewBinder extends ItemViewBinder<Plates.Plate, Banner3Bi4ViewBinder.ViewHolder> {


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.tm_qing_news_banner_3_4_layout, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, Plates.Plate item) {
        // The holder's own adapter, banner and navigator are passed back in, so each holder
        // updates only the widgets it created.
        holder.bindData(item, holder.adapter, holder.banner, holder.navigator);
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private Banner                banner;
        private BannerAdapter         adapter;
        private RectangleNavigator navigator;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            banner = itemView.findViewById(R.id.banner);
            MagicIndicator magicIndicator = itemView.findViewById(R.id.magic_indicator);
            int windowWidth = UIUtils.getWindowWidth(itemView.getContext());
            ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
            // Height is the width divided by 0.75, a 3:4 width-to-height box. A 1080 px wide
            // window gives 1440 px.
            layoutParams.height = (int) (windowWidth / 0.75);
            banner.setLayoutParams(layoutParams);
            banner.setCyclicEnable(true);
            banner.setAutoInterval(5000);
            banner.setScrollDurationFactor(5);
            adapter = new BannerAdapter(itemView.getContext(), 4);
            banner.setAdapter(adapter);

            navigator = new RectangleNavigator(itemView.getContext());
            navigator.setDotGravity(2);
            navigator.setSelectColor(Color.WHITE);
            navigator.setSpacing(UIUtils.dip2px(itemView.getContext(), 20));
            magicIndicator.setNavigator(navigator);

            // The indicator gets page selections and scroll-state changes but never scroll
            // offsets, since onPageScrolled is left empty.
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

        void bindData(Plates.Plate item, BannerAdapter adapter, Banner banner, RectangleNavigator navigator) {
            // The needUpdate check keeps a rebind with the same list from calling setData,
            // notifyDataSetChanged and autoPay again.
            if (adapter.needUpdate(item.serviceLists)) {
                adapter.setData(item.serviceLists);
                adapter.notifyDataSetChanged();
                banner.autoPay();
                // A null list counts as zero items, which hides the indicator and sets the circle
                // count to zero.
                int indexSize = item.serviceLists != null ? item.serviceLists.size() : 0;
                // With one item or none there is nothing to page through. The indicator is made
                // INVISIBLE, which still keeps its layout space.
                if (indexSize > 1) {
                    navigator.setVisibility(View.VISIBLE);
                } else {
                    navigator.setVisibility(View.INVISIBLE);
                }
                // The circle count is set before notifyDataSetChanged, so the navigator redraws
                // with the new count.
                navigator.setCircleCount(indexSize);
                navigator.notifyDataSetChanged();
            }
        }
    }
}
