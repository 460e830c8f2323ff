/*
 * Shows a plate's service entries in a paged grid of two rows by four columns, with a dot
 * indicator beneath it. The holder keeps the bound plate so the layout manager's page listener can
 * write the current page back into it as discoverPageIndex. On a later bind, the dots are restored
 * from that field. The indicator shows only when the entries fill more than one page of eight.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class DiscoverViewBinder extends ItemViewBinder<Plates.Plate, DiscoverViewBinder.ViewHolder> {
    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view  = inflater.inflate(R.layout.tm_qing_news_discover_style_two_layout,parent,false);

        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Plates.Plate item) {
        // This must be assigned before any page change, because the page listener in the holder
        // writes into this plate.
        holder.item = item;

        if (item.serviceLists != null){
            holder.adapter.setDatas(item.serviceLists);
            //判断列表个数
            int serviceListsSize = item.serviceLists != null ? item.serviceLists.size() : 0;
            //计算一共多少页
            int pageSize = (serviceListsSize + 7) / 8;
            //大于一页就显示
            if (pageSize > 1) {
                // The page count is size divided by eight, rounded up: 10 entries give (10 + 7) /
                // 8 = 2 pages and show the dots, while 8 entries give 15 / 8 = 1 and 0 give 0, and
                // both hide them.
                holder.navigator.setCircleCount(pageSize);
                // Restores the dot saved on this plate, so a recycled row shows the plate's own
                // position instead of the one left by the plate it showed before.
                holder.navigator.onPageSelected(item.discoverPageIndex);
                holder.magicIndicator.setVisibility(View.VISIBLE);
            } else {
                holder.magicIndicator.setVisibility(View.GONE);
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder
    {
        private DiscoverAdapter adapter;
        private DotNavigator navigator;
        private MagicIndicator magicIndicator;
        private Plates.Plate item;
        ViewHolder(View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            int themeColor = ServerConfig.getThemeColor(context);

            RecyclerView recyclerView = itemView.findViewById(R.id.recycler_view);
            magicIndicator = itemView.findViewById(R.id.magic_indicator);
            navigator = new DotNavigator(context);
            navigator.setCircleColor(themeColor);
            magicIndicator.setNavigator(navigator);
            // Eight cells per page, which matches the divisor used to count pages in
            // onBindViewHolder, so change both together.
            PagerGridLayoutManager mLayoutManager = new PagerGridLayoutManager(2, 4, PagerGridLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(mLayoutManager);
            PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
            pageSnapHelper.attachToRecyclerView(recyclerView);
            mLayoutManager.setPageListener(new PagerGridLayoutManager.PageListener() {
                @Override
                public void onPageSizeChanged(int pageSize) {

                }

                @Override
                public void onPageSelect(int pageIndex) {
                    // Stores the page on the bound plate so it survives recycling, then moves the
                    // dots.
                    item.discoverPageIndex = pageIndex;
                    magicIndicator.onPageSelected(pageIndex);
                }
            });
            adapter = new DiscoverAdapter();
            recyclerView.setAdapter(adapter);
        }

    }
}
