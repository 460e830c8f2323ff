/*
 * Shows a plate's service entries as a horizontally paged grid of two rows by five columns, with a
 * dot indicator when there is more than one page. The ViewHolder builds the layout manager, snap
 * helper, adapter and DotNavigator once, and onBindViewHolder feeds the list and sizes the dots.
 * The page listener writes the current page into the plate's discoverPageIndex and binding reads
 * it back, so a recycled row's indicator shows the last page selected for that plate.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gcssloop.widget.PagerGridLayoutManager;
import com.gcssloop.widget.PagerGridSnapHelper;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.DiscoverAdapter;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.navigator.DotNavigator;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;

import me.drakeet.multitype.ItemViewBinder;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 发现模块
 */
public class DiscoverFiveViewBinder extends ItemViewBinder<Plates.Plate, DiscoverFiveViewBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_qing_news_discover_style_two_layout, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Plates.Plate item) {
        holder.item=item;
        // A null list leaves the adapter data and the indicator visibility as the previous binding
        // set them.
        if (item.serviceLists != null) {
            holder.adapter.setDatas(item.serviceLists);
            int size=item.serviceLists!=null?item.serviceLists.size():0;
            // Adding 9 before dividing by 10 rounds up to whole pages of 2×5 cells. For example,
            // 23 entries give 32/10 = 3 pages, while 10 entries give 19/10 = 1, which hides the
            // indicator.
            size+=9;
            int group=size/10;
            if (group>1){
                holder.navigator.setCircleCount(group);
                holder.navigator.onPageSelected(item.discoverPageIndex);
                holder.magicIndicator.setVisibility(View.VISIBLE);
            }else {
                holder.magicIndicator.setVisibility(View.GONE);
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private MagicIndicator magicIndicator;
        private DiscoverAdapter adapter;

        private DotNavigator navigator;
        private Plates.Plate item;

        ViewHolder(View root) {
            super(root);
            Context context = root.getContext();
            int themeColor = ServerConfig.getThemeColor(context);
            RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
            magicIndicator = root.findViewById(R.id.magic_indicator);

            //初始化指示器
            navigator = new DotNavigator(context);
            navigator.setCircleColor(themeColor);
            magicIndicator.setNavigator(navigator);

            //初始化RecycleView
            PagerGridLayoutManager layoutManager = new PagerGridLayoutManager(2, 5, PagerGridLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
            pageSnapHelper.attachToRecyclerView(recyclerView);
            layoutManager.setPageListener(new PagerGridLayoutManager.PageListener() {
                @Override
                public void onPageSizeChanged(int pageSize) {
                }

                @Override
                public void onPageSelect(int pageIndex) {
                    // Reads the holder's item at scroll time, which onBindViewHolder has set.
                    item.discoverPageIndex=pageIndex;
                    magicIndicator.onPageSelected(pageIndex);
                }
            });


            adapter = new DiscoverAdapter();
            recyclerView.setAdapter(adapter);
        }


    }
}
