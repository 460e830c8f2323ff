/*
 * Binds a Plate to a cyclic, auto-advancing banner of its service list, with a rectangle dot
 * indicator. The ViewHolder builds the banner, its adapter and the navigator once, sizes the
 * banner from the window width, and forwards page events from the banner to the MagicIndicator.
 * bindData then refreshes the adapter and indicator only when the adapter's needUpdate check
 * reports that the plate's list has changed.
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

public class ServiceBannerBinder extends ItemViewBinder<Plates.Plate, ServiceBannerBinder.ServiceViewHolder> {

    @NonNull
    @Override
    protected ServiceViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.tm_qing_news_service_banner_layout, parent, false);
        return new ServiceViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ServiceViewHolder holder, @NonNull Plates.Plate item) {
        // The holder passes in its own adapter, banner and navigator, so each row refreshes only
        // its own views.
        holder.bindData(item, holder.adapter, holder.banner, holder.navigator);
    }

    class ServiceViewHolder extends RecyclerView.ViewHolder{
        private Banner banner;
        private BannerAdapter adapter;

        private RectangleNavigator navigator;
        public ServiceViewHolder(@NonNull View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner_vp);
            MagicIndicator magicIndicator = itemView.findViewById(R.id.banner_indicator);

            // The height is a quarter of the window width minus 20dp. For example, a 1080px window
            // at 3x density gives (1080 − 60) / 4 = 255px.
            int width = UIUtils.getWindowWidth(itemView.getContext()) - UIUtils.dip2px(itemView.getContext(), 20);
            ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
            layoutParams.height = width / 4;
            banner.setLayoutParams(layoutParams);

            // These banner settings are made once per holder and apply to every plate it later
            // shows, because bindData does not change them.
            banner.setCyclicEnable(true);
            banner.setAutoInterval(5000);
            banner.setScrollDurationFactor(5);
            adapter = new BannerAdapter(itemView.getContext(), 4);
            banner.setAdapter(adapter);

            navigator = new RectangleNavigator(itemView.getContext());
            navigator.setDotGravity(3);
            navigator.setSelectColor(Color.WHITE);
            navigator.setSpacing(UIUtils.dip2px(itemView.getContext(), 20));
            magicIndicator.setNavigator(navigator);

            // Only page selection and scroll-state changes are forwarded. Scroll offsets are not
            // passed on, so the indicator changes when a page is selected rather than following
            // the drag.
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

        void bindData(Plates.Plate plate, BannerAdapter adapter, Banner banner, RectangleNavigator navigator) {
            // All work is skipped when the adapter reports that the list is unchanged, so
            // rebinding the same plate does not reset the banner or restart its auto-play.
            if (adapter.needUpdate(plate.serviceLists)) {
                adapter.setData(plate.serviceLists);
                adapter.notifyDataSetChanged();
                banner.autoPay();
                // A null list counts as zero. The indicator is visible only with two or more
                // entries; with one entry it is INVISIBLE but still set to one dot, and keeps its
                // space in the layout.
                int count = plate.serviceLists != null ? plate.serviceLists.size() : 0;
                if (count > 1){
                    navigator.setVisibility(View.VISIBLE);
                }else{
                    navigator.setVisibility(View.INVISIBLE);
                }
                // The dot count is set first and notifyDataSetChanged then redraws the navigator
                // for it.
                navigator.setCircleCount(count);
                navigator.notifyDataSetChanged();
            }
        }

    }
}
