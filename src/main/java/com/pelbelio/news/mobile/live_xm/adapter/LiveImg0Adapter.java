/*
 * Binds graphic live posts as plain text rows in a multitype list. It joins the post's text pieces
 * and shows the title given at construction, the author and two timestamps. Edit and delete taps
 * are forwarded to the GraphicCallBack together with the item last bound to the holder, which the
 * holder keeps in mItem.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.live_xm.GraphicCallBack;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.pojo.GraphicInfo;

import me.drakeet.multitype.ItemViewBinder;

public class LiveImg0Adapter extends ItemViewBinder<GraphicInfo, LiveImg0Adapter.Live0ImgViewHolder> {


    /**
     * Receives edit and delete taps. It may be null, in which case taps do nothing.
     */
    private GraphicCallBack graphicCallBack;
    /**
     * The same title is shown on every row this binder draws.
     */
    private String title;

    public LiveImg0Adapter(GraphicCallBack graphicCallBack, String title) {
        this.graphicCallBack = graphicCallBack;
        this.title = title;
    }

    @Override
    protected Live0ImgViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.graphic_live_0img_layout, parent, false);
        return new Live0ImgViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(Live0ImgViewHolder holder, GraphicInfo item) {

        holder.mItem = item;
        StringBuilder builder = new StringBuilder();
        // Every string of every content entry is appended in order with no separator, whatever the
        // entry's type. Entries with null or empty lists are skipped, so entries ["a","b"] and
        // ["c"] show as abc.
        for (GraphicInfo.ContentBean contentBean : item.getContent()) {
            if (contentBean.getContent() == null || contentBean.getContent().isEmpty()) {
                continue;
            }

            for (String content : contentBean.getContent()) {
                builder.append(content);
            }
        }
        holder.mTvContent.setText(builder);
        holder.mTvTitle.setText(title);
        Context context = holder.itemView.getContext();
        String strPerson = context.getResources().getString(R.string.higgess_news_live_img_txt_person);
        // The author comes from getUsername when it is set and from getUser_name otherwise, and is
        // formatted into the person string resource.
        if (TextUtils.isEmpty(item.getUsername())) {
            String personStr = String.format(strPerson, item.getUser_name());
            holder.mTvPerson.setText(personStr);
        } else if (!TextUtils.isEmpty(item.getUsername())) {
            String personStr = String.format(strPerson, item.getUsername());
            holder.mTvPerson.setText(personStr);
        }
        // The publish time prefers the add time and falls back to the create time when the add
        // time is empty.
        if (!TextUtils.isEmpty(item.getAdd_time())) {
            holder.mTvTimePush.setText(item.getAdd_time());
        } else {
            holder.mTvTimePush.setText(item.getCreate_time());
        }
        // An all-zero update time is treated as no update, so the add time is shown instead. Any
        // other value, null included, is shown as it is.
        if ("0000-00-00 00:00:00".equals(item.getUpdate_time())) {
            holder.mEtTime.setText(item.getAdd_time());
        } else {
            holder.mEtTime.setText(item.getUpdate_time());
        }
    }


    class Live0ImgViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvContent;
        private TextView mTvTitle;
        private TextView mTvPerson;
        private TextView mTvTimePush;
        private TextView mEtTime;

        private GraphicInfo mItem;


        public Live0ImgViewHolder(View itemView) {
            super(itemView);
            this.mTvContent = itemView.findViewById(R.id.tv_content);
            this.mTvTitle = itemView.findViewById(R.id.tv_title);
            this.mTvPerson = itemView.findViewById(R.id.tv_person);
            this.mTvTimePush = itemView.findViewById(R.id.tv_time_push);
            this.mEtTime = itemView.findViewById(R.id.et_time);
            TextView mTvDelet = itemView.findViewById(R.id.tv_delet);
            TextView mTvEdit = itemView.findViewById(R.id.tv_edit_btn);

            // The listeners read mItem when tapped, not when created, so a recycled holder reports
            // the item it currently shows.
            mTvEdit.setOnClickListener(v -> {
                if (graphicCallBack != null) { graphicCallBack.onChildListener(mItem); }
            });

            mTvDelet.setOnClickListener(v -> {
                if (graphicCallBack != null) { graphicCallBack.onChildDeleteListener(mItem); }
            });
        }
    }
}
