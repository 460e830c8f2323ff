/*
 * Shows an Information entry as a plain row with a date and a title. onBindViewHolder reports the
 * item to Track, then bind stores it and fills the two TextViews. Clicks hand the stored item to
 * NavigateUtils.navigate.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import me.drakeet.multitype.ItemViewBinder;

public class RenShiBinder extends ItemViewBinder<Information, RenShiBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_qing_news_ren_shi_layout, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Information item) {
        Track.showItem(item.informationId);
        holder.bind(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvDate;
        private TextView mTvTitle;

        private Information mItem;

        private ViewHolder(View v) {
            super(v);
            mTvDate = v.findViewById(R.id.tv_date);
            mTvTitle = v.findViewById(R.id.tv_title);
            // mItem is read at click time, so a click follows the item from the latest bind.
            v.setOnClickListener(view -> NavigateUtils.navigate(v.getContext(), mItem));
        }

        private void bind(Information item) {
            this.mItem = item;
            String date = item.stateTime;    //默认显示完整的输入时间
            if (item.stateTime != null) {
                // Keeps only the text before the first space, so "A B" shows "A". A value made
                // only of spaces splits into an empty array, and the length check then leaves the
                // raw string in place.
                String[] arr = item.stateTime.split(" ");
                if (arr.length > 0) {
                    date = arr[0];
                }
            }
            mTvDate.setText(date);
            mTvTitle.setText(item.informationTitle);
        }
    }
}
