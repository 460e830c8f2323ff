/*
 * Shows a Plate's topicList in a pager grid of one row and two columns, with the list height fixed
 * at 25 dp. The holder sets up the height, pager layout, snap helper and TopicTextAdapter once,
 * and each bind only hands topicList to that adapter.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gcssloop.widget.PagerGridLayoutManager;
import com.gcssloop.widget.PagerGridSnapHelper;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.TopicTextAdapter;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.widget.InnerRecyclerView;

import me.drakeet.multitype.ItemViewBinder;

public class TopicOneBinder extends ItemViewBinder<Plates.Plate, TopicOneBinder.TopicViewHolder> {

    @NonNull
    @Override
    protected TopicViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new TopicViewHolder(inflater.inflate(R.layout.tm_qing_news_item_main_one_topic_layout,parent,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull TopicViewHolder holder, @NonNull Plates.Plate item) {
        holder.textAdapter.setDatas(item.topicList);
    }

    class TopicViewHolder extends RecyclerView.ViewHolder{
        private InnerRecyclerView recyclerView;
        private TopicTextAdapter textAdapter;
        public TopicViewHolder(@NonNull View view) {
            super(view);
            recyclerView = view.findViewById(R.id.recyclerView);
            // The cast needs the recycler's parent in this layout to be a LinearLayout; any other
            // parent type throws ClassCastException here.
            LinearLayout.LayoutParams lay = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            lay.height = CommonUtils.dip2px(view.getContext(),25);
            recyclerView.setLayoutParams(lay);
            // One row by two columns per page, paired with the 25 dp height set above.
            // TopictwoBinder uses the same layout with two rows and 60 dp.
            PagerGridLayoutManager pagerGridLayoutManager = new PagerGridLayoutManager(1, 2, 1);
            recyclerView.setLayoutManager(pagerGridLayoutManager);
            PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
            // Attached so that swipes settle on whole pages instead of stopping between them.
            pageSnapHelper.attachToRecyclerView(recyclerView);
            textAdapter = new TopicTextAdapter();
            recyclerView.setAdapter(textAdapter);
        }
    }
}
