/*
 * Builds a two-row community page. Row 0 holds a horizontal list of groups through
 * ShortAgencyAdapter, and row 1 holds a horizontal list of topics through WaterTopicAdapter, with
 * a "more" link that opens AllTopicActivity. The row count is fixed by mHeaderCount rather than by
 * the data. The setters only swap list references and notify nothing, so the caller must trigger a
 * refresh after setting data. Each bind builds a fresh nested adapter from the current list.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.ShortListResp;
import com.ixnevex.matrixnum.ui.activity.AllTopicActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区首页：头部代理商列表与话题列表
 */
public class CommunityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_TOPIC = 1;
    /**
     * Fixed row count returned by getItemCount. With 2, position 0 is the header and position 1 is
     * the topic row.
     */
    private int mHeaderCount = 2;
    private List<ShortListResp.Group> groupList = new ArrayList<>();
    private List<ShortListResp.Topic> topicList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public CommunityAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list by reference and does not notify. A null value is tolerated because
     * binding checks for it.
     */
    public void setGroupList(List<ShortListResp.Group> groups){
        this.groupList = groups;
    }

    public void setTopicList(List<ShortListResp.Topic> topicList) {
        this.topicList = topicList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the header gets the topic layout.
        if (viewType == ITEM_TYPE_HEADER) {
            return new HeadViewHolder(mLayoutInflater.inflate(R.layout.item_matrix_water_head_layout, parent, false));
        } else {
            return new TopicViewHolder(mLayoutInflater.inflate(R.layout.item_matrix_water_topic_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadViewHolder) {
            // With a null or empty group list, the nested list is left as it was, so a view that
            // already showed groups keeps its old adapter.
            if (groupList != null && !groupList.isEmpty()) {
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                headViewHolder.agencyAdapter = new ShortAgencyAdapter(groupList);
                headViewHolder.recyclerView.setAdapter(headViewHolder.agencyAdapter);
            }
        } else {
            if(topicList != null && !topicList.isEmpty()){
                TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
                // A new nested adapter on every bind means that a rebind after setTopicList shows
                // the new topics.
                topicViewHolder.waterTopicAdapter = new WaterTopicAdapter(topicList);
                topicViewHolder.recyclerView.setAdapter(topicViewHolder.waterTopicAdapter);
                // The more link is wired only when topics exist, and it starts the activity from
                // the context stored at construction.
                topicViewHolder.tv_more.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, AllTopicActivity.class);
                    mContext.startActivity(intent);
                });
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        // The header type appears only at position 0 while the header count is nonzero. All other
        // positions are topic rows.
        if (mHeaderCount != 0 && position == 0) {
            return ITEM_TYPE_HEADER;
        }
        return ITEM_TYPE_TOPIC;
    }

    @Override
    public int getItemCount() {
        return mHeaderCount;
    }


    class HeadViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;
        private ShortAgencyAdapter agencyAdapter;

        public HeadViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.head_recycler);
            // The nested list scrolls horizontally. Its layout manager is set once per holder, and
            // bind only swaps the adapter.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
        }
    }


    class TopicViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_more;
        private RecyclerView recyclerView;
        private WaterTopicAdapter waterTopicAdapter;

        public TopicViewHolder(View itemView) {
            super(itemView);
            tv_more = itemView.findViewById(R.id.tv_more);
            recyclerView = itemView.findViewById(R.id.recycler_topic);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(manager);
        }
    }

}
