/*
 * Looks up, once per card, the views of a live-stream list card (images for the cover, source
 * avatar, share button and a 360 badge, and text views for counts, titles and a link), so an
 * adapter can set them on bind without further findViewById calls.
 */
package com.pelbelio.news.mobile.live_xm.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.live_xm.R;

public class LiveListHolder extends RecyclerView.ViewHolder {
    /**
     * All fields are public and set once in the constructor; adapters read and write these views
     * directly on each bind.
     */
    public ImageView coverImg;//直播封面
    public TextView likeCountTv;//点赞数
    public TextView commentAbleCountTv;//评论数
    public TextView titleTv;//标题
    public TextView countNumTv;//看过人数
    public ImageView sourceCoverImg;//用户头像
    public TextView sourceTitleTv;//直播间名称
    public TextView text;//转到直播间
    public ImageView shareIV;//转发按钮
    public ImageView image_vr360;

    public LiveListHolder(View itemView) {
        super(itemView);

        coverImg = itemView.findViewById(R.id.cover_img);
        likeCountTv = itemView.findViewById(R.id.like_count_tv);
        commentAbleCountTv = itemView.findViewById(R.id.comment_able_count_tv);
        titleTv = itemView.findViewById(R.id.title_tv);
        text = itemView.findViewById(R.id.text);
        countNumTv = itemView.findViewById(R.id.count_num_tv);
        sourceCoverImg = itemView.findViewById(R.id.source_cover_img);
        sourceTitleTv = itemView.findViewById(R.id.source_title_tv);
        shareIV = itemView.findViewById(R.id.share_img);
        image_vr360 = itemView.findViewById(R.id.image_vr360);
    }
}
