/*
 * Binds a list of VideoItem objects to cards of a fixed width and opens a screen when one is
 * tapped. Ad items (is_adv == 1) show only their first VideoAdResp and open its external URL in
 * ExternalH5Activity. Other items show their image, title, time and duration, and open a video or
 * audio screen depending on type. Each holder keeps the item it last bound so that its click
 * listener, built once in the constructor, acts on the item shown now. addList is the only way
 * data enters the adapter.
 */
package com.pelbelio.news.mobile.live_xm.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioDetailsActivity;
import com.pelbelio.news.mobile.live_xm.common.GSEventManager;
import com.pelbelio.news.mobile.live_xm.pojo.VideoAdResp;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.video.ui.VideoPlayActivity;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.pelbelio.news.mobile.live_xm.view.ExternalH5Activity;
import com.pelbelio.news.mobile.live_xm.view.XRatioImageView;

import java.util.ArrayList;
import java.util.List;

public class HorizonItemAdapter extends RecyclerView.Adapter<HorizonItemAdapter.HorItemViewHolder> {
    /**
     * Owned by the adapter: addList copies the caller's elements into it and never keeps the
     * caller's list, so later changes to that list show only after another addList.
     */
    private List<VideoItem> videoItems = new ArrayList<>();

    @NonNull
    @Override
    public HorItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HorItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child_horzon, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HorItemViewHolder holder, int position) {
        VideoItem videoItem = videoItems.get(position);
        // The click listener reads this field at click time, so a recycled holder opens whichever
        // item was bound to it last.
        holder.videoItem = videoItem;
        // Ad items show only the first ad's image and name. The tag label is visible only when
        // that ad has a non-empty tag, and both time views are hidden.
        if (videoItem.getIs_adv() == 1) {
            if (videoItem.getAdRespList() != null && !videoItem.getAdRespList().isEmpty()) {
                Glide.with(holder.itemView.getContext())
                        .load(videoItem.getAdRespList().get(0).getResource_url())
                        .into(holder.imageView);
                holder.text_child_title.setText(videoItem.getAdRespList().get(0).getName());
                if (!TextUtils.isEmpty(videoItem.getAdRespList().get(0).getTag())) {
                    holder.item_type.setVisibility(View.VISIBLE);
                    holder.item_type.setText(videoItem.getAdRespList().get(0).getTag());
                } else {
                    holder.item_type.setVisibility(View.GONE);
                }
                holder.text_creat_time.setVisibility(View.GONE);
                holder.tv_video_time.setVisibility(View.GONE);
            }
        } else {
            Glide.with(holder.itemView.getContext())
                    .load(videoItem.getVideo_img())
                    .into(holder.imageView);
            holder.text_child_title.setText(videoItem.getVideo_title());

            holder.text_creat_time.setText(videoItem.getTime());
            holder.text_creat_time.setVisibility(View.VISIBLE);
            holder.item_type.setVisibility(View.GONE);
            // Called on every bind of a non-ad item, so an item that is scrolled off and back into
            // view is reported again.
            VideoUtils.trackShow(videoItem.getVideo_id(), "视频");
            // The duration view is hidden when the duration is null or empty, so a recycled holder
            // does not keep an old value.
            if (!TextUtils.isEmpty(videoItem.getVideo_time())) {
                holder.tv_video_time.setText(videoItem.getVideo_time());
                holder.tv_video_time.setVisibility(View.VISIBLE);
            } else {
                holder.tv_video_time.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return videoItems.size();
    }

    static class HorItemViewHolder extends RecyclerView.ViewHolder {
        private XRatioImageView imageView;
        private TextView text_child_title;
        private ConstraintLayout linear_hor_item;
        private TextView item_type;
        private TextView tv_video_time;
        private TextView text_creat_time;
        private VideoItem videoItem;

        HorItemViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.child_image);
            text_child_title = itemView.findViewById(R.id.text_child_title);
            linear_hor_item = itemView.findViewById(R.id.linear_hor_item);
            item_type = itemView.findViewById(R.id.item_type);
            tv_video_time = itemView.findViewById(R.id.tv_video_time);
            text_creat_time = itemView.findViewById(R.id.text_creat_time);
            // Card width is (window width minus the converted 25) / 1.98, truncated. For example,
            // 1080 and 75 give 1005 / 1.98 = 507.57, so 507.
            int dimension = CommonUtils.getWindowWidth(itemView.getContext()) - CommonUtils.dip2px(itemView.getContext(), 25);
            // These are the item view's own params, which the inflate call creates because it
            // passes the parent. Setting the width here also changes the item view's params before
            // they are given to the inner layout.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = (int) (dimension / 1.98);
            linear_hor_item.setLayoutParams(params);
            itemView.setOnClickListener(v -> {
                Context context = v.getContext();
                if (videoItem.getIs_adv() == 1) {
                    // An ad item with a null or empty list opens nothing on click.
                    if (videoItem.getAdRespList() != null && !videoItem.getAdRespList().isEmpty()) {
                        VideoAdResp videoAdResp = videoItem.getAdRespList().get(0);
                        Intent toAdWeb = new Intent(context, ExternalH5Activity.class);
                        toAdWeb.putExtra("h5_url", videoAdResp.getExternal_url());
                        context.startActivity(toAdWeb);
                    }
                } else {
                    // Type 1 opens the video player and type 2 opens the audio details screen. Any
                    // other type opens nothing, though the click event below is still sent.
                    if (videoItem.getType() == 1) {
                        Intent intent = new Intent(context, VideoPlayActivity.class);
                        intent.putExtra("detail", videoItem);
                        intent.putExtra("video_id", videoItem.getVideo_id());
                        context.startActivity(intent);
                    } else if (videoItem.getType() == 2) {
                        Intent intent = new Intent(context, AudioDetailsActivity.class);
                        intent.putExtra("detail", videoItem);
                        intent.putExtra("moduleName", "音频");
                        intent.putExtra("video_id", videoItem.getVideo_id());
                        context.startActivity(intent);
                    }
                }
                // Runs for every click, ads included, with the item's video id and title.
                GSEventManager.getInstance(v.getContext()).itemClickEvent(videoItem.getVideo_id(), videoItem.getVideo_title());
            });

        }
    }

    /**
     * Replaces the contents only when the new list differs in size or lacks some current item. For
     * example, current [A, B] and new [B, A] have the same size and pass containsAll, so nothing
     * changes and nothing is redrawn. Matching relies on VideoItem.equals.
     */
    public void addList(List<VideoItem> list) {
        if (videoItems.size() != list.size()) {
            videoItems.clear();
            videoItems.addAll(list);
            notifyDataSetChanged();
        } else {
            if (!list.containsAll(videoItems)){
                videoItems.clear();
                videoItems.addAll(list);
                notifyDataSetChanged();
            }
        }
    }
}
