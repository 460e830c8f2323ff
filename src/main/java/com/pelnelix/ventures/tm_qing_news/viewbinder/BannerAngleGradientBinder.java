/*
 * Renders a plate's service list as a looping banner whose height follows a width:height ratio
 * taken from the plate. Its dot indicator uses the theme colour. When the banner sits at layout
 * position 0 and a listener was given, page scrolling is turned into the theme colours of two
 * neighbouring items plus the scroll fraction, which are passed to that listener. onBindViewHolder
 * must store the items and the layout position on the holder before calling bindData, because both
 * bindData and the scroll listener read those fields.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.ChangeColorBannerAdapter;
import com.pelnelix.ventures.tm_qing_news.callback.BannerSelectListener;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.navigator.DotNavigator;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.widget.ChangeColorBanner;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 轮播渐变图
 */
public class BannerAngleGradientBinder extends ItemViewBinder<Plates.Plate, BannerAngleGradientBinder.ViewHolder> {

    /**
     * May be null, and each call site checks it before use.
     */
    private BannerSelectListener selectListener;

    public BannerAngleGradientBinder(BannerSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.tm_qing_news_change_color_banner_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, Plates.Plate item) {
        // Set before bindData, which reads this list and itemIndex to decide whether to report the
        // first page's colour.
        holder.informations = item.serviceLists;
        // Only the holder at position 0 reports colours. itemIndex starts at -1, so a holder that
        // has not been bound never reports.
        holder.itemIndex = holder.getLayoutPosition();

        String bannerProportion = item.bannerProportion;

        //根据数据字段盖帽式设置图片
        double ratio = 1.77;

        // With an empty field, or one that does not split into two parts on ":", the default 1.77
        // stays. A 1080 px wide window then gives a banner 610 px tall.
        if (!TextUtils.isEmpty(bannerProportion)) {
            String[] split = bannerProportion.split(":");
            if (split.length == 2) {
                // Example: "16:9" gives 1.777..., so a 1080 px wide window gets a banner 607 px
                // tall once the int cast drops the fraction.
                ratio = Double.parseDouble(split[0]) / Double.parseDouble(split[1]);
            }
        }

        int windowWidth = UIUtils.getWindowWidth(holder.itemView.getContext());
        ViewGroup.LayoutParams layoutParams = holder.banner.getLayoutParams();
        layoutParams.height = (int) (windowWidth / ratio);
        holder.banner.setLayoutParams(layoutParams);

        holder.bindData(item, holder.adapter, holder.banner, holder.navigator);
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private List<Information> informations;
        private int itemIndex = -1;
        /**
         * Pixel offset from the previous onPageScrolled call. It is compared with the current
         * offset to tell which way the drag is moving.
         */
        private int lastValue = -1;

        private ChangeColorBanner         banner;
        private ChangeColorBannerAdapter adapter;
        private DotNavigator navigator;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner_vp);
            MagicIndicator magicIndicator = itemView.findViewById(R.id.banner_indicator);
            banner.setCyclicEnable(true);
            banner.setAutoInterval(5000);
            banner.setScrollDurationFactor(5);
            adapter = new ChangeColorBannerAdapter(itemView.getContext(), 3);
            banner.setAdapter(adapter);
            navigator = new DotNavigator(itemView.getContext());
            navigator.setDotGravity(2);
            // The dot colour is read from the theme colour once, when the holder is created.
            navigator.setCircleColor(ServerConfig.getThemeColor(itemView.getContext()));
            navigator.setCircleSpacing(UIUtils.dip2px(itemView.getContext(), 9));
            magicIndicator.setNavigator(navigator);
            banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (selectListener != null && itemIndex == 0) {

                        // A non-zero offset means the banner is between two pages, so two colours
                        // and the fraction are reported. When the pager is at rest, only the
                        // current page's colour is sent.
                        if (positionOffset != 0) {

                            // The size check keeps get(position) in range when the pager reports a
                            // position past the current list.
                            if (!informations.isEmpty() && informations.size() > position) {

                                // The offset in pixels is growing. The right neighbour is position
                                // + 1, wrapping to 0 past the last item: with 3 items, position 2
                                // pairs with item 0.
                                if (lastValue < positionOffsetPixels) {

                                    int number = position + 1;
                                    int leftNumber = position;
                                    int rightNumber;
                                    if (position < 0) {
                                        leftNumber = informations.size() - 1;
                                    }
                                    rightNumber = number < informations.size() ? number : 0;

                                    selectListener.onSelected(informations.get(leftNumber).themeColor, informations.get(rightNumber).themeColor, positionOffset);

                                } else {

                                    // The offset in pixels is shrinking or unchanged. The same
                                    // pairing is written as three cases: position + 1 equal to the
                                    // size wraps to 0, above the size it falls back to position,
                                    // and otherwise it is position + 1.
                                    int number = position + 1;
                                    int leftNumber = position;
                                    int rightNumber;
                                    if (position < 0) {
                                        leftNumber = informations.size() - 1;
                                    }
                                    if (number > informations.size()) {
                                        rightNumber = position;
                                    } else if (number == informations.size()) {
                                        rightNumber = 0;
                                    } else {
                                        rightNumber = number;
                                    }

                                    selectListener.onSelected(informations.get(leftNumber).themeColor, informations.get(rightNumber).themeColor, positionOffset);

                                }

                            }

                        } else {

                            // Sends the resting page's colour with null as the second colour and
                            // an offset of 0.
                            selectListener.onSelected(informations.get(position).themeColor, null, positionOffset);

                        }

                    }
                    // Updated on every call, including calls that send no colours, so the next
                    // comparison uses the latest offset.
                    lastValue = positionOffsetPixels;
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

        void bindData(Plates.Plate item, ChangeColorBannerAdapter adapter, ChangeColorBanner banner, DotNavigator navigator) {
            if (adapter.needUpdate(item.serviceLists)) {
                adapter.setData(item.serviceLists);
                adapter.notifyDataSetChanged();
                banner.autoPay();
                // After new data, the first item's colour is sent at offset 0, so the listener
                // matches page one before any scroll.
                if (selectListener != null && itemIndex == 0) {
                    if (!informations.isEmpty()) {
                        selectListener.onSelected(informations.get(0).themeColor, null, 0);
                    }
                }
                int indexSize = item.serviceLists != null ? item.serviceLists.size() : 0;
                if (indexSize > 1) {
                    navigator.setVisibility(View.VISIBLE);
                } else {
                    navigator.setVisibility(View.INVISIBLE);
                }
                // Passes true only when bannerStyle is 2; any other value passes false.
                navigator.setSelectRoundRect(item.bannerStyle == 2);
                navigator.setCircleCount(indexSize);
                navigator.notifyDataSetChanged();
            }
        }

    }
}
