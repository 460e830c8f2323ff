/*
 * Binds a VideoItem into a small thumbnail row that shows either an ad or a media entry.
 * onBindViewHolder stores the item on the holder and fills the image, title, tag and time labels.
 * The click listener, set once in the constructor, reads that stored item to choose a destination.
 * Ads use the first entry of their ad list both for display and for the page they open.
 */
package com.pelbelio.news.mobile.live_xm.video.viewbinder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioDetailsActivity;
import com.pelbelio.news.mobile.live_xm.common.GSEventManager;
import com.pelbelio.news.mobile.live_xm.pojo.VideoAdResp;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.video.ui.VideoPlayActivity;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.pelbelio.news.mobile.live_xm.view.ExternalH5Activity;
import com.pelbelio.news.mobile.live_xm.view.XRatioImageView;

import me.drakeet.multitype.ItemViewBinder;

public class VideoSmallBinder extends ItemViewBinder<VideoItem, VideoSmallBinder.SmallViewHolder> {

    class SmallViewHolder extends RecyclerView.ViewHolder {
        XRatioImageView iv_small;
        TextView tv_small;
        TextView small_long_time;
        TextView text_creat_time;
        TextView item_type;
        /**
         * Assigned on every bind; the click listener reads it, so a row must be bound before it is
         * tapped.
         */
        VideoItem videoItem;

        public SmallViewHolder(View itemView) {
            super(itemView);
            iv_small = itemView.findViewById(R.id.iv_small);
            tv_small = itemView.findViewById(R.id.tv_small);
            small_long_time = itemView.findViewById(R.id.small_long_time);
            text_creat_time = itemView.findViewById(R.id.text_creat_time);
            item_type = itemView.findViewById(R.id.item_type);
            itemView.setOnClickListener((view) -> {
                Context context = view.getContext();
                // The ad branch reads the first entry only when the list is non-empty, like the
                // bind path.
                if (videoItem.getIs_adv() == 1) {
                    if (null != videoItem.getAdRespList() && !videoItem.getAdRespList().isEmpty()) {
                        VideoAdResp videoAdResp = videoItem.getAdRespList().get(0);
                        // 以h5形式进行广告跳转
                        Intent intent = new Intent(context, ExternalH5Activity.class);
                        intent.putExtra("h5_url", videoAdResp.getExternal_url());
                        context.startActivity(intent);
                    }
                } else if (videoItem.getType() == 1) {
                    // 视频
                    Intent intent = new Intent(context, VideoPlayActivity.class);
                    // Type 1 opens the video player without a moduleName extra, while type 2 adds
                    // "音频". Types other than 1 and 2 open nothing.
                    intent.putExtra("detail", videoItem);
                    intent.putExtra("video_id", videoItem.getVideo_id());
                    context.startActivity(intent);
                } else if (videoItem.getType() == 2) {
                    // 音频
                    Intent intent = new Intent(context, AudioDetailsActivity.class);
                    intent.putExtra("detail", videoItem);
                    intent.putExtra("moduleName", "音频");
                    intent.putExtra("video_id", videoItem.getVideo_id());
                    context.startActivity(intent);
                }
                // Logged for every click, including ads and unmatched types; ads are logged with
                // the item's own id and title, not the ad entry's.
                GSEventManager.getInstance(context).itemClickEvent(videoItem.getVideo_id(), videoItem.getVideo_title());
            });
        }
    }

    @NonNull
    @Override
    protected SmallViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        SmallViewHolder holder = new SmallViewHolder(inflater.inflate(R.layout.item_small, parent, false));
        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull SmallViewHolder holder, @NonNull VideoItem videoItem) {
        holder.videoItem = videoItem;

        // If an ad's list is null or empty, nothing in the row is set, so the views keep whatever
        // an earlier bind left there.
        if (videoItem.getIs_adv() == 1) {

            if (null != videoItem.getAdRespList() && !videoItem.getAdRespList().isEmpty()) {
                Glide.with(holder.itemView.getContext()).load(videoItem.getAdRespList().get(0).getResource_url()).into(holder.iv_small);
                holder.tv_small.setText(videoItem.getAdRespList().get(0).getName());

                // The tag label is shown only for ads with a non-empty tag; the non-ad branch
                // always hides it.
                if (!TextUtils.isEmpty(videoItem.getAdRespList().get(0).getTag())) {
                    holder.item_type.setVisibility(View.VISIBLE);
                    holder.item_type.setText(videoItem.getAdRespList().get(0).getTag());
                } else {
                    holder.item_type.setVisibility(View.GONE);
                }

                // Ads hide both time labels, so the non-ad branch must make them visible again
                // when the holder is recycled.
                holder.small_long_time.setVisibility(View.GONE);
                holder.text_creat_time.setVisibility(View.GONE);
            }
        } else {
            Glide.with(holder.itemView.getContext()).load(videoItem.getVideo_img()).into(holder.iv_small);
            holder.tv_small.setText(videoItem.getVideo_title());
            holder.small_long_time.setText(videoItem.getVideo_time());
            holder.text_creat_time.setText(videoItem.getTime());
            holder.text_creat_time.setVisibility(View.VISIBLE);
            holder.small_long_time.setVisibility(View.VISIBLE);

            // Show events are recorded only for non-ad items.
            VideoUtils.trackShow(videoItem.getVideo_id(),  "视频");
            holder.item_type.setVisibility(View.GONE);
        }

    }
}
