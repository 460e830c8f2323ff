/*
 * Shows a row of logo images sized so that four fit across the window, each loaded with Glide from
 * the item's image URL. Tapping a logo runs the generic navigation for the item stored by the last
 * bind. addList replaces the whole list and redraws every row.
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

public class LeftLogoAdapter extends RecyclerView.Adapter<LeftLogoAdapter.LeftViewHolder> {
    private List<Information> serviceList = new ArrayList<>();

    @Override
    public LeftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but not attaching gives the root view layout params, which the
        // holder constructor reads.
        LeftViewHolder holder=new LeftViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tm_qing_news_left_logo_layout,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(LeftViewHolder holder, int position) {
        Information items = serviceList.get(position);
        holder.items = items;
        Glide.with(holder.itemView.getContext()).load(items.informationImg).into(holder.image_logo);
    }

    @Override
    public int getItemCount() {
        return serviceList.size();
    }

    /**
     * Clears before adding, so the new list fully replaces the old one; a null list throws after
     * the clear.
     */
    public void addList(List<Information> list) {
        serviceList.clear();
        serviceList.addAll(list);
        notifyDataSetChanged();
    }

    class LeftViewHolder extends RecyclerView.ViewHolder {

        private Information items;
        private ImageView image_logo;
        private ConstraintLayout constranLayout;

        public LeftViewHolder(View inflate) {
            super(inflate);

            image_logo = inflate.findViewById(R.id.image_logo);
            constranLayout = inflate.findViewById(R.id.constranLayout);

            int windowWidth = UIUtils.getWindowWidth(inflate.getContext());
            ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
            // Four items share the window width less 4 dp; on a 1080 px window at density 3 this
            // gives (1080 - 12) / 4 = 267 px each.
            layoutParams.width = (windowWidth - UIUtils.dip2px(inflate.getContext(), 4.0F)) / 4;
            // The root view's resized params object is applied to the constranLayout view.
            constranLayout.setLayoutParams(layoutParams);

            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigateUtils.navigate(inflate.getContext(), items);
                }
            });
        }
    }
}
