/*
 * Shows a Plate's topicList as pages of a six-cell grid that swipes horizontally, with a dot
 * indicator when there is more than one page. The page listener writes the current page into the
 * bound Plate's discoverPageIndex and moves the indicator. Each bind reads that index back, so a
 * recycled row returns to the page last left for that plate.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gcssloop.widget.PagerGridLayoutManager;
import com.gcssloop.widget.PagerGridSnapHelper;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.TopicTextAdapter;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.navigator.RectangleNavigator;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.widget.InnerRecyclerView;

import me.drakeet.multitype.ItemViewBinder;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class TopicBinder extends ItemViewBinder<Plates.Plate, TopicBinder.TopicViewHolder> {
    @NonNull
    @Override
    protected TopicViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new TopicViewHolder(inflater.inflate(R.layout.tm_qing_news_item_main_topic_layout,parent,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull TopicViewHolder holder, @NonNull Plates.Plate item) {
        // The page listener reads this field when a page changes, so the index is stored on
        // whichever Plate is bound at that moment.
        holder.item = item;
        holder.textAdapter.setDatas(item.topicList);
        int size = 0;
        if (item.topicList != null) {
            size = item.topicList.size();
        }

        // Ceiling division by six cells per page. 7 topics give (5 + 7) / 6 = 2 pages, 6 give 11 /
        // 6 = 1, and a null or empty list gives 5 / 6 = 0.
        int sizePage = (3 * 2 - 1 + size) / (3 * 2);
        // With one page or none the indicator is hidden, so the circle count and the selected page
        // are set only when there are pages to switch between.
        if (sizePage > 1) {
            holder.navigator.setCircleCount(sizePage);
            holder.navigator.onPageSelected(item.discoverPageIndex);
            holder.magicIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.magicIndicator.setVisibility(View.GONE);
        }
    }

    class TopicViewHolder extends RecyclerView.ViewHolder{

        private InnerRecyclerView recyclerView;
        private MagicIndicator magicIndicator;
        private RectangleNavigator navigator;
        private TopicTextAdapter textAdapter;

        private Plates.Plate item;
        public TopicViewHolder(@NonNull View view) {
            super(view);
            recyclerView = view.findViewById(R.id.recyclerView);
            magicIndicator = view.findViewById(R.id.magic_indicator);

            navigator = new RectangleNavigator(view.getContext());
            navigator.setDotGravity(2);
            navigator.setSelectColor(Color.parseColor("#EA807C"));
            navigator.setSpacing(CommonUtils.dip2px(view.getContext(),20));
            magicIndicator.setNavigator(navigator);
            // The 3 and 2 here match the 3 * 2 cells per page in the page count in
            // onBindViewHolder; change both together.
            PagerGridLayoutManager pagerGridLayoutManager = new PagerGridLayoutManager(3, 2, 1);
            recyclerView.setLayoutManager(pagerGridLayoutManager);
            // Attached so that swipes settle on whole pages.
            PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
            pageSnapHelper.attachToRecyclerView(recyclerView);

            pagerGridLayoutManager.setPageListener(new PagerGridLayoutManager.PageListener(){

                @Override
                public void onPageSizeChanged(int pageSize) {
                }

                @Override
                public void onPageSelect(int pageIndex) {
                    item.discoverPageIndex = pageIndex;
                    magicIndicator.onPageSelected(pageIndex);
                }
            });

            textAdapter = new TopicTextAdapter();
            recyclerView.setAdapter(textAdapter);
        }
    }
}
