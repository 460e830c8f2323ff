/*
 * Shows Information items in a horizontal row of small cards, each sized to a third of the usable
 * screen width. addList replaces the data and redraws everything, onBindViewHolder loads the image
 * and title, and the holder's click listener passes its bound item to NavigateUtils.navigate.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import java.util.ArrayList;
import java.util.List;

public class TwoLineHoriAdapter extends RecyclerView.Adapter<TwoLineHoriAdapter.HorizantalTwoLineViewHolder> {

    private List<Information> serviceList = new ArrayList<>();

    @NonNull
    @Override
    public HorizantalTwoLineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HorizantalTwoLineViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tm_qing_news_two_line_horizatal, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HorizantalTwoLineViewHolder holder, int position) {
        Information information = serviceList.get(position);
        // Kept on the holder so the click listener, set once in the constructor, navigates to
        // whichever item is bound at click time.
        holder.items = information;
        // No request options are applied here, so unlike the other adapters there is no
        // placeholder or rounded transform.
        Glide.with(holder.itemView.getContext()).load(information.informationImg)
                .into(holder.imageCover);
        holder.tvTitle.setText(information.informationTitle);
        CommonUtils.setItemTextColor(holder.tvTitle);
    }

    @Override
    public int getItemCount() {
        return serviceList.size();
    }

    /**
     * Clearing first means each call replaces the whole list rather than appending.
     */
    public void addList(List<Information> twoLineList) {
        this.serviceList.clear();
        this.serviceList.addAll(twoLineList);
        notifyDataSetChanged();
    }

    class HorizantalTwoLineViewHolder extends RecyclerView.ViewHolder {
        private Information items;

            private ImageView imageCover;
        private TextView tvTitle;
        private LinearLayout linearTwoLine;



        public HorizantalTwoLineViewHolder(@NonNull View itemView) {
            super(itemView);
            imageCover = itemView.findViewById(R.id.image_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            linearTwoLine = itemView.findViewById(R.id.linear_two_line);
            CommonUtils.setTextSpance(tvTitle);
            int windowWidth = UIUtils.getWindowWidth(itemView.getContext());
            // itemView has layout params here because onCreateViewHolder inflates with the parent
            // and attachToRoot false.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // For example, with a 1080 px window where the 70 converts to 210 px, each card is
            // (1080 - 210) / 3 = 290 px wide.
            layoutParams.width = (windowWidth - UIUtils
                    .dip2px(itemView.getContext(), 70)) / 3;
            // The same params object taken from itemView is set on linearTwoLine, so the inner
            // layout gets the computed width.
            linearTwoLine.setLayoutParams(layoutParams);
            itemView.setOnClickListener(view -> {
                NavigateUtils.navigate(itemView.getContext(), items);
            });
        }
    }

}
