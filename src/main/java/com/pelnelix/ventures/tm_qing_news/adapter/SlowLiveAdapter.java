/*
 * Shows a row of live-stream cards in a RecyclerView, each one third of the usable window width,
 * and tells a listener which card was tapped. addList replaces the items. Binding reads each
 * item's moduleInfo for the cover, the name and the playing state, and draws a theme-coloured
 * border on a playing entry and a dark translucent overlay on the others.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.LiveModuleInfo;

import java.util.ArrayList;
import java.util.List;

public class SlowLiveAdapter extends RecyclerView.Adapter<SlowLiveAdapter.SlowListViewHolder> {


    private List<Information> liveModuleInfos = new ArrayList<>();

    private OnSelectLiveListener onSelectLiveListener;

    @Override
    public SlowListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_slow_live_list_layout, viewGroup, false);
        return new SlowListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SlowListViewHolder slowListViewHolder, int i) {
        LiveModuleInfo liveModuleInfo = liveModuleInfos.get(i).moduleInfo;
        // Items without moduleInfo are not bound, so their row keeps whatever content its views
        // already hold.
        if (liveModuleInfo != null) {
            Glide.with(slowListViewHolder.itemView).load(liveModuleInfo.liveCover).into(slowListViewHolder.imageCover);
            slowListViewHolder.mTvTitleLive.setText(liveModuleInfo.name);

            // Both branches set the overlay background and the title colour, so a rebound view
            // never keeps the styling of the other state.
            if(liveModuleInfo.isPlaying){
                GradientDrawable gradientDrawable = new GradientDrawable();
                // Stroke-only drawable with no fill: a border whose width comes from
                // CommonUtils.dip2px(context, 2), in the colour from ServerConfig.getThemeColor,
                // leaving the cover visible.
                gradientDrawable.setStroke(CommonUtils.dip2px(slowListViewHolder.itemView.getContext(), 2), ServerConfig.getThemeColor(slowListViewHolder.itemView.getContext()));
                slowListViewHolder.viewCoverFloor.setBackground(gradientDrawable);

                slowListViewHolder.mTvTitleLive.setTextColor(Color.parseColor("#1983EE"));
            }else{
                GradientDrawable gradientDrawable = new GradientDrawable();
                // #80000000 is black at about half alpha, dimming the covers of entries that are
                // not playing.
                gradientDrawable.setColor(Color.parseColor("#80000000"));
                slowListViewHolder.viewCoverFloor.setBackground(gradientDrawable);

                slowListViewHolder.mTvTitleLive.setTextColor(Color.parseColor("#333333"));
            }

        }
    }

    @Override
    public int getItemCount() {
        return liveModuleInfos.size();
    }

    public void addList(List<Information> liveModuleInfos) {
        // Replaces the current items with the given ones, copying them into the adapter's own
        // list.
        this.liveModuleInfos.clear();
        this.liveModuleInfos.addAll(liveModuleInfos);
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return position;
    }


    class SlowListViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageCover;
        private View viewCoverFloor;
        private TextView mTvTitleLive;
        private ConstraintLayout frameLayout;

        public SlowListViewHolder(View view) {
            super(view);
            imageCover = (ImageView)view.findViewById(R.id.image_cover);
            viewCoverFloor = view.findViewById(R.id.view_cover_floor);
            mTvTitleLive = (TextView)view.findViewById(R.id.tv_title_live);
            frameLayout = (ConstraintLayout)view.findViewById(R.id.frameLayout);

            // Card width is the window width minus CommonUtils.dip2px(context, 24), split three
            // ways; for example 1080 minus 72 gives 1008, so 336 per card, with integer division
            // dropping any remainder.
            int windowWidth = UIUtils.getWindowWidth(view.getContext()) - CommonUtils.dip2px(view.getContext(), 24);
            ViewGroup.LayoutParams layoutParams1 = frameLayout.getLayoutParams();
            int width = windowWidth / 3;
            layoutParams1.width = width;
            frameLayout.setLayoutParams(layoutParams1);

            // The overlay gets the same width so it covers the whole card.
            ViewGroup.LayoutParams layoutParams = viewCoverFloor.getLayoutParams();
            layoutParams.width = width;
            viewCoverFloor.setLayoutParams(layoutParams);

            view.setOnClickListener(v->{
                if (onSelectLiveListener != null) {
                    // getAdapterPosition is read at tap time, so the index follows the item's
                    // current place in the adapter, and it can be RecyclerView.NO_POSITION while
                    // the holder is being removed.
                    onSelectLiveListener.onSelected(getAdapterPosition());
                }
            });


        }

    }

    public void setOnSelectLiveListener(@Nullable OnSelectLiveListener onSelectLiveListener) {
        this.onSelectLiveListener = onSelectLiveListener;
    }

    public interface OnSelectLiveListener {
        void onSelected(int position);
    }
}
