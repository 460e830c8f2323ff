/*
 * Binds a Plate to a one-line row that scrolls the first service entry's title as a marquee next
 * to the plate's head icon, with a "more" button. The holder keeps the bound plate, so listeners
 * set once open the more-list screen for that plate or navigate to its first entry.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsListMoreActivity;
import com.pelnelix.ventures.tm_qing_news.widget.TmMarqueeView;

import me.drakeet.multitype.ItemViewBinder;

public class SingleTxtBinder extends ItemViewBinder<Plates.Plate, SingleTxtBinder.SingleViewHolder> {

    @NonNull
    @Override
    protected SingleViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_tm_qing_news_single_txt_layout, parent, false);
        return new SingleViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull SingleViewHolder holder, @NonNull Plates.Plate item) {
        // Set before the list check, so the more button works even for a plate with no entries.
        holder.plate = item;
        if (item.serviceLists != null && !item.serviceLists.isEmpty()) {
            // The marquee is stopped, given the new text and the WindowManager, and only then
            // restarted. With a null or empty list, the text and scrolling from the previous bind
            // are left as they were.
            holder.tvTitle.stopScroll();
            holder.tvTitle.setText(item.serviceLists.get(0).informationTitle);
            WindowManager manager = (WindowManager) holder.itemView.getContext().getSystemService(Context.WINDOW_SERVICE);
            holder.tvTitle.init(manager);
            holder.tvTitle.startScroll();
        }
        // The head icon loads for every plate, including plates with no entries.
        Glide.with(holder.itemView).load(item.headIcon).into(holder.imageStyle);

    }

    class SingleViewHolder extends RecyclerView.ViewHolder{
        private Plates.Plate plate;

        private ImageView imageStyle;
        private TmMarqueeView tvTitle;
        public SingleViewHolder(@NonNull View itemView) {
            super(itemView);
            imageStyle = itemView.findViewById(R.id.image_style);
            tvTitle = itemView.findViewById(R.id.tv_title);
            ImageView imageMore = itemView.findViewById(R.id.image_more);
            CommonUtils.setTextSpance(tvTitle);
            imageMore.setOnClickListener(view -> {
                // plate is null until the first bind. The extras carry the plate's name, id and
                // template style to the list activity.
                if (plate != null) {
                    Intent intent = new Intent(itemView.getContext(), TMNewsListMoreActivity.class);
                    intent.putExtra("title", plate.plateName);
                    intent.putExtra("plate_id", plate.plateId);
                    intent.putExtra("plate_style", plate.templateConf.style);
                    itemView.getContext().startActivity(intent);
                }
            });
            tvTitle.setOnClickListener(view -> {
                // Navigates to the first entry only, which is the one whose title the marquee
                // shows.
                if (plate.serviceLists != null && plate.serviceLists.size() > 0){
                    NavigateUtils.navigate(itemView.getContext(), plate.serviceLists.get(0));
                }
            });
        }
    }
}
