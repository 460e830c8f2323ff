/*
 * Shows news titles as rows that scroll sideways, each with a small icon whose background takes
 * the server-configured theme color. Each bind stops the row's marquee, sets the new title,
 * initializes it with the window manager and starts it again. Detaching a row from the window
 * stops its scrolling. Tapping a row runs the generic navigation for the item stored by the last
 * bind.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.widget.TmMarqueeView;

import java.util.ArrayList;
import java.util.List;

public class MarqueeViewAdapter extends RecyclerView.Adapter<MarqueeViewAdapter.MarqueeViewHolder> {
    private List<Information> informationList = new ArrayList<>();
    private String headIcon;

    public MarqueeViewAdapter(String headIcon) {
        this.headIcon = headIcon;
    }

    @Override
    public MarqueeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MarqueeViewHolder holder = new MarqueeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tm_qing_news_marquee_layout, parent, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(MarqueeViewHolder holder, int position) {
        Information items = informationList.get(position);
        holder.information = items;
        // A recycled row may still be scrolling the previous title, so scrolling is stopped before
        // the text and size set-up change.
        holder.marqueeView.stopScroll();

        holder.marqueeView.setText(items.informationTitle);
        WindowManager wm = (WindowManager) holder.itemView.getContext().getSystemService(Context.WINDOW_SERVICE);
        // Initialized after setText, so the set-up uses the new title, and only then is scrolling
        // started.
        holder.marqueeView.init(wm);
        holder.marqueeView.startScroll();
    }

    @Override
    public int getItemCount() {
        return informationList.size();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull MarqueeViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.marqueeView.stopScroll();
    }

    /**
     * Clears before adding, so the new list fully replaces the old one; a null list throws after
     * the clear.
     */
    public void addList(List<Information> list) {
        informationList.clear();
        informationList.addAll(list);
        notifyDataSetChanged();
    }

    class MarqueeViewHolder extends RecyclerView.ViewHolder {

        private ImageView viewIcon;
        private TmMarqueeView marqueeView;
        private Information information;

        public MarqueeViewHolder(View inflate) {
            super(inflate);

            viewIcon = inflate.findViewById(R.id.view_icon);
            marqueeView = inflate.findViewById(R.id.marqueeView);

            CommonUtils.setTextSpance(marqueeView);

            // The icon's background must be a GradientDrawable, or this cast throws; it is
            // recolored with the theme color and set back on the icon.
            GradientDrawable drawable = (GradientDrawable) viewIcon.getBackground();
            drawable.setColor(ServerConfig.getThemeColor(inflate.getContext()));
            viewIcon.setBackground(drawable);

            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigateUtils.navigate(inflate.getContext(), information);
                }
            });
        }
    }
}
