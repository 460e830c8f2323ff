/*
 * Shows a list of recommended videos, each row with a rounded cover, a title, a play count, a
 * duration and a play icon. addList replaces the whole list and triggers a full rebind.
 * onBindViewHolder fills a row from the VideoItem at that position and wires a tap that reports
 * the row view and position to the optional listener. Each view holder builds its image transform
 * options once and reuses them on every bind.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.chanel.IOnItemClickListener;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.RoundedCornersTransform2;
import com.pelbelio.news.mobile.live_xm.video.utils.HostDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe 相关推荐适配器
 */
public class AboutVideoAdapter extends RecyclerView.Adapter<AboutVideoAdapter.AboutViewHolder> {


    /**
     * addList copies entries into this list, so the list the caller passes is not kept.
     */
    private List<VideoItem> videoItemList = new ArrayList<>();
    private IOnItemClickListener onItemClickListener;

    public void setOnItemClickListener(IOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public AboutViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AboutViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.biz_live_xm_video_details_about_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(AboutViewHolder holder, int position) {
        // The position comes from RecyclerView and stays within getItemCount, which is the size of
        // this same list.
        VideoItem videoItem = videoItemList.get(position);
        holder.videoTitle.setText(videoItem.getVideo_title());
        Glide.with(holder.itemView).load(videoItem.getVideo_img()).apply(holder.options).into(holder.imageCover);

        // The default scan count and the real scan count are joined with + and passed through
        // CommonUtils.getPointNumber, then the play-count suffix is appended.
        String scanNums = CommonUtils.getPointNumber(videoItem.getDefault_scan_num() + videoItem.getScan_num()) + "次播放";
        holder.videoScanNum.setText(scanNums);
        //时间
        if (!TextUtils.isEmpty(videoItem.getVideo_time())) {
            holder.videoTime.setText(videoItem.getVideo_time());
        } else {
            // Fallback text when the item has no duration string, whether null or empty.
            holder.videoTime.setText("00:00:00");
        }
        // The listener is read when the tap happens, so it may be set after rows are bound. The
        // position is the one captured at bind time.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener == null) return;
            onItemClickListener.onClick(holder.itemView, position);
        });
    }

    @Override
    public int getItemCount() {
        return videoItemList.size();
    }

    public void addList(List<VideoItem> res) {
        // Clearing before adding replaces the content rather than appending to it.
        // notifyDataSetChanged then rebinds every visible row.
        videoItemList.clear();
        videoItemList.addAll(res);
        notifyDataSetChanged();
    }

    class AboutViewHolder extends RecyclerView.ViewHolder {
        private TextView videoTitle;
        private ImageView imageCover, image_play;
        private TextView videoScanNum, videoTime;
        private RequestOptions options;


        public AboutViewHolder(@NonNull View itemView) {
            super(itemView);
            videoTitle = itemView.findViewById(R.id.video_title);
            imageCover = itemView.findViewById(R.id.image_cover);
            image_play = itemView.findViewById(R.id.image_play);
            videoScanNum = itemView.findViewById(R.id.video_scan_num);
            videoTime = itemView.findViewById(R.id.video_time);
            // Rounds all four corners with radius 18. The options are built once per holder, not
            // on each bind.
            RoundedCornersTransform2 transform= new RoundedCornersTransform2(itemView.getContext(),18,RoundedCornersTransform2.CornerType.ALL);
            options = new RequestOptions().transform(transform);
            //播放图标
            image_play.setImageResource(HostDrawable.getPlayIcon());
        }
    }
}
