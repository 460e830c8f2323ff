/*
 * Multitype item binder that shows one VideoItem as an album card with a rounded cover, title,
 * time and a count text that depends on the type. Tapping the card opens a screen chosen by the
 * item's type. Binding stores the item on the holder, and the click listener, installed once in
 * the holder's constructor, reads that field, so a tap acts on the item most recently bound. Each
 * tap also reports the item's id and title to GSEventManager. The cover width is fixed when the
 * holder is created, at a third of the window width after a margin.
 */
package com.pelbelio.news.mobile.live_xm.audio.viewbinder;

import android.content.Context;
import android.content.Intent;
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
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioDetailsActivity;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioPlayActivity;
import com.pelbelio.news.mobile.live_xm.common.GSEventManager;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.GlideRoundTransform;
import com.pelbelio.news.mobile.live_xm.video.ui.VideoPlayActivity;
import com.pelbelio.news.mobile.live_xm.view.XRatioImageView;

import me.drakeet.multitype.ItemViewBinder;

public class AudioAlbumBinder extends ItemViewBinder<VideoItem, AudioAlbumBinder.AlbumViewHolder> {

    @NonNull
    @Override
    protected AlbumViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new AlbumViewHolder(inflater.inflate(R.layout.item_live_xm_audio_album, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull AlbumViewHolder holder, @NonNull VideoItem item) {
        // The click listener built in the constructor reads this field when tapped, so it must be
        // assigned on every bind.
        holder.item = item;
        Glide.with(holder.itemView.getContext()).load(item.getThumbnail()).apply(holder.options).into(holder.imageCover);
        holder.mediaTitle.setText(item.getVideo_title());
        holder.createTime.setText(item.getTime());
        // Types 1 and 2 pass the duration string and type 3 passes the information count as text;
        // any other type sets no text here.
        if (item.getType() == 1) {// video
            holder.tvMediaNum.setText(CommonUtils.getMediaType(holder.itemView.getContext(),item.getVideo_time(),item.getType()));
        }else if(item.getType() == 2){
            holder.tvMediaNum.setText(CommonUtils.getMediaType(holder.itemView.getContext(),item.getVideo_time(),item.getType()));
        }else if(item.getType() == 3){
            holder.tvMediaNum.setText(CommonUtils.getMediaType(holder.itemView.getContext(),item.getInformationCount()+"",item.getType()));
        }
    }

    class AlbumViewHolder extends RecyclerView.ViewHolder{

        private VideoItem item;
        private XRatioImageView imageCover;//媒体封面
        private ImageView ivMediaType;//媒体类型
        private TextView tvMediaNum;//媒体数量
        private TextView mediaTitle;//媒体标题
        private TextView createTime;//媒体创建时间
        /**
         * Built per holder with rounded-corner value 10 and reused for every cover this holder
         * loads.
         */
        private RequestOptions options;

        public AlbumViewHolder(View itemView) {
            super(itemView);

            imageCover = itemView.findViewById(R.id.image_cover);
            ivMediaType = itemView.findViewById(R.id.media_type);
            tvMediaNum = itemView.findViewById(R.id.tv_media_num);
            mediaTitle = itemView.findViewById(R.id.media_title);
            createTime = itemView.findViewById(R.id.create_time);
            options = new RequestOptions().transform(new GlideRoundTransform(itemView.getContext(), 10));

            ViewGroup.LayoutParams params = imageCover.getLayoutParams();
            // The width is (window width - dip2px(60)) / 3. For example, a 1080 px window where
            // dip2px(60) gives 180 yields 300 px. Only the width is changed; the height is left to
            // the layout and the view.
            params.width = (CommonUtils.getWindowWidth(itemView.getContext()) - CommonUtils.dip2px(itemView.getContext(), 60)) / 3;
            imageCover.setLayoutParams(params);

            // Branches on type: 1 opens VideoPlayActivity and 2 opens AudioDetailsActivity, each
            // with the item as "detail", a module label and its video_id. Type 3 opens
            // AudioPlayActivity with only theme_id, and other types start nothing.
            itemView.setOnClickListener(view -> {

                Intent intent = new Intent();
                Context context = itemView.getContext();
                if (item.getType() == 1) {// video
                    intent.setClass(context, VideoPlayActivity.class);
                    intent.putExtra("detail", item);
                    intent.putExtra("moduleName", "视频");
                    intent.putExtra("video_id", item.getVideo_id());
                    context.startActivity(intent);
                } else if (item.getType() == 2) {//audio
                    intent.setClass(context, AudioDetailsActivity.class);
                    intent.putExtra("detail", item);
                    intent.putExtra("moduleName", "音频");
                    intent.putExtra("video_id", item.getVideo_id());
                    context.startActivity(intent);
                } else if (item.getType() == 3) {//audio complex
                    intent.setClass(context, AudioPlayActivity.class);
                    intent.putExtra("theme_id", item.getThemeId());
                    context.startActivity(intent);
                }

                // Runs after the branch on every tap, including types that started no activity.
                GSEventManager.getInstance(context).itemClickEvent(item.getVideo_id(), item.getVideo_title());

            });
        }
    }

}
