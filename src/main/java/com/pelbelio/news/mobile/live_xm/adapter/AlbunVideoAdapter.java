/*
 * Shows the videos of an album as numbered titles, highlights the one marked as playing, and adds
 * a trailing "加载更多" row while fewer videos are loaded than the total. addList sets the items and
 * the total together. getItemCount adds the extra row, and onBindViewHolder recognises it by its
 * position being equal to the list size. Taps pass the adapter position to AlbumItemListener, and
 * the load-more row reports a position equal to the list size.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe 专辑视频列表适配器
 */
public class AlbunVideoAdapter extends RecyclerView.Adapter<AlbunVideoAdapter.VideoAlbunViewHolder> {
    private List<VideoItem> videoItems = new ArrayList<>();
    /**
     * The total number of videos in the album. It is 0 until addList is called, and while it is 0
     * no load-more row is added.
     */
    private int totalNums = 0;


    @Override
    public VideoAlbunViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoAlbunViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_biz_live_xm_albun_video_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoAlbunViewHolder holder, int position) {
        // Only the extra last row can reach this branch, since every real item has a position
        // below the list size.
        if (position == videoItems.size()) {
            holder.tv_video_title.setText("加载更多");
        } else {
            // position + 1 is evaluated as a number before the string joins, so position 0 gives
            // "1 . " followed by the title.
            String title = position + 1 + " . " + videoItems.get(position).getVideo_title();
            holder.tv_video_title.setText(title);
            if (videoItems.get(position).isPlaying()) {
                holder.linearVideoBg.setBackgroundResource(R.drawable.live_img_txt_change_bg_read);
            } else {
                holder.linearVideoBg.setBackgroundResource(R.drawable.live_img_txt_change_bg);
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows at all, not even the load-more row, whatever the total is.
        if (videoItems.isEmpty()) {
            return 0;
        } else {
            // For example, 10 loaded of 25 gives 11 rows, with the last one being "加载更多". 25
            // loaded of 25 gives 25 rows.
            if (videoItems.size() < totalNums) return videoItems.size() + 1;
            return videoItems.size();
        }
    }

    public void addList(List<VideoItem> videoItems, int total) {
        this.videoItems.clear();
        this.videoItems.addAll(videoItems);
        totalNums = total;
        notifyDataSetChanged();
    }

    class VideoAlbunViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_video_title;
        private LinearLayout linearVideoBg;

        public VideoAlbunViewHolder(View itemView) {
            super(itemView);
            tv_video_title = itemView.findViewById(R.id.tv_video_title);
            linearVideoBg = itemView.findViewById(R.id.linear_video_bg);
            ViewGroup.LayoutParams params = tv_video_title.getLayoutParams();
            // Each title is one third of the window width minus 30dp. For example, with a 1080px
            // window and 30dp equal to 90px, the width is (1080 - 90) / 3 = 330px.
            params.width = (CommonUtils.getWindowWidth(itemView.getContext()) - CommonUtils.dip2px(itemView.getContext(), 30f)) / 3;
            tv_video_title.setLayoutParams(params);
            itemView.setOnClickListener(v -> {
                if (albumItemListener != null) {
                    // The position is looked up when the tap happens. RecyclerView returns
                    // NO_POSITION (-1) if the row is not currently bound to an adapter position.
                    albumItemListener.onItemListener(getAdapterPosition());
                }
            });
        }
    }

    /**
     * A public field that the setter below also assigns. It may be null, and taps are ignored
     * until it is set.
     */
    public AlbumItemListener albumItemListener;

    public interface AlbumItemListener {
        void onItemListener(int position);
    }

    public void setAlbumItemListener(AlbumItemListener albumItemListener) {
        this.albumItemListener = albumItemListener;
    }

}
