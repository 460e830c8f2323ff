/*
 * Shows Information logos in a horizontal strip where each cell is about one fifth of the window
 * width. Glide loads each entry's informationImg, and a click opens the entry through
 * NavigateUtils. addList replaces the whole list. Each bind stores the entry on the holder, and
 * the holder's click listener reads it from there.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import java.util.ArrayList;
import java.util.List;

public class FiveLeftAdapter extends RecyclerView.Adapter<FiveLeftAdapter.FiveLeftViewHolder> {
    private List<Information> serviceList = new ArrayList<>();

    @NonNull
    @Override
    public FiveLeftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FiveLeftViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tm_qing_news_left_logo_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FiveLeftViewHolder holder, int position) {
        Information items = serviceList.get(position);
        // The click listener reads this field, so a recycled holder opens the entry it was bound
        // to last.
        holder.items = items;
        Glide.with(holder.itemView.getContext())
                .load(items.informationImg)
                .into(holder.image_logo);

    }

    @Override
    public int getItemCount() {
        return serviceList.size();
    }

    public void addList(List<Information> lists) {
        // Clears and then copies, so after each call the list holds only the new entries.
        serviceList.clear();
        serviceList.addAll(lists);
        notifyDataSetChanged();
    }

    class FiveLeftViewHolder extends RecyclerView.ViewHolder {
        private ImageView image_logo;
        private ConstraintLayout constranLayout;
        private Information items;

        public FiveLeftViewHolder(@NonNull View itemView) {
            super(itemView);
            image_logo = itemView.findViewById(R.id.image_logo);
            constranLayout = itemView.findViewById(R.id.constranLayout);  //计算每个item的宽

            int windowWidth = UIUtils.getWindowWidth(itemView.getContext());
            // The params exist here because the inflate call passed the parent, which gives the
            // root view layout params.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Five dp are taken off the window width before dividing by five, with integer
            // division. For example, a 1080 px window where dip2px returns 15 gives (1080 - 15) /
            // 5 = 213 px per cell.
            layoutParams.width = (windowWidth - UIUtils.dip2px(itemView.getContext(),5))/5;
            // The width is applied by handing itemView's params object to constranLayout.
            constranLayout.setLayoutParams(layoutParams);
            itemView.setOnClickListener(v -> {
                NavigateUtils.navigate(itemView.getContext(),items);
            });
        }
    }
}
