/*
 * Multitype item binder that shows one VideoItem as a list row with a rounded cover, title, time,
 * a synopsis and an optional count line. Tapping the row opens a screen chosen by the item's type.
 * The bound item is stored on the holder, and the click listener, set once in the constructor,
 * reads it at tap time. Every tap is also reported to GSEventManager with the item's id and title.
 */
package com.pelbelio.news.mobile.live_xm.audio.viewbinder;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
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
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioDetailsActivity;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioPlayActivity;
import com.pelbelio.news.mobile.live_xm.common.GSEventManager;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.GlideRoundTransform;
import com.pelbelio.news.mobile.live_xm.video.ui.VideoPlayActivity;

import me.drakeet.multitype.ItemViewBinder;

public class AudioListBinder extends ItemViewBinder<VideoItem, AudioListBinder.AudioListViewHolder> {

    @NonNull
    @Override
    protected AudioListViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new AudioListViewHolder(inflater.inflate(R.layout.item_live_xm_audio_list, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull AudioListViewHolder holder, @NonNull VideoItem item) {
        // Assigned on every bind because the constructor's click listener reads this field when
        // tapped.
        holder.item = item;
        Glide.with(holder.itemView.getContext()).load(item.getThumbnail()).apply(holder.options).into(holder.imageCover);
        holder.tvTitle.setText(item.getVideo_title());
        holder.tvCreate.setText(item.getTime());
        // TextUtils.isEmpty treats null and "" alike, so a row with no intro shows its title in
        // both the title and synopsis views.
        holder.tvSynopsis.setText(TextUtils.isEmpty(item.getVideo_intro()) ? item.getVideo_title() : item.getVideo_intro());

        // Types 1 and 2 build the count from the duration and type 3 from the information count.
        // An empty result hides the view instead of leaving blank space. Visibility is set in both
        // cases, so a recycled row does not keep the earlier state. Other types change neither
        // text nor visibility.
        if (item.getType() == 1) {// video
            SpannableString ret = CommonUtils.getMediaListType(holder.itemView.getContext(),item.getVideo_time(),item.getType());
            if(!TextUtils.isEmpty(ret)){
                holder.tvNums.setText(ret);
                holder.tvNums.setVisibility(View.VISIBLE);
            }else{
                holder.tvNums.setVisibility(View.GONE);
            }
        } else if (item.getType() == 2) {
            SpannableString ret = CommonUtils.getMediaListType(holder.itemView.getContext(),item.getVideo_time(),item.getType());
            if(!TextUtils.isEmpty(ret)){
                holder.tvNums.setText(ret);
                holder.tvNums.setVisibility(View.VISIBLE);
            }else{
                holder.tvNums.setVisibility(View.GONE);
            }
        } else if (item.getType() == 3) {
            // The int count becomes text through string concatenation; for example, 12 becomes
            // "12".
            SpannableString ret = CommonUtils.getMediaListType(holder.itemView.getContext(),item.getInformationCount() + "",item.getType());
            if(!TextUtils.isEmpty(ret)){
                holder.tvNums.setText(ret);
                holder.tvNums.setVisibility(View.VISIBLE);
            }else{
                holder.tvNums.setVisibility(View.GONE);
            }
        }
    }

    class AudioListViewHolder extends RecyclerView.ViewHolder{

        private VideoItem item;
        private ImageView imageCover;//媒体封面
        private TextView tvTitle;//媒体标题
        private TextView tvSynopsis;//简介
        private TextView tvNums;//播放量
        private TextView tvCreate;//创建时间
        private ImageView ivMediaType;//题材类型
        private RequestOptions options;

        public AudioListViewHolder(View itemView) {
            super(itemView);
            imageCover = itemView.findViewById(R.id.image_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSynopsis = itemView.findViewById(R.id.tv_synopsis);
            tvNums = itemView.findViewById(R.id.tv_nums);
            tvCreate = itemView.findViewById(R.id.tv_create);
            ivMediaType = itemView.findViewById(R.id.media_type);
            // Per-holder rounded-corner transform with value 6, smaller than the album card's 10.
            options = new RequestOptions().transform(new GlideRoundTransform(itemView.getContext(), 6));

            // Routing by type: 1 opens VideoPlayActivity and 2 opens AudioDetailsActivity, both
            // with the item as "detail", a module label and video_id. Type 3 opens
            // AudioPlayActivity with only theme_id, and any other type starts nothing.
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

                // Logged after the branch on every tap, whether or not an activity was started.
                GSEventManager.getInstance(context).itemClickEvent(item.getVideo_id(), item.getVideo_title());

            });

        }
    }
}
