/*
 * Binds a VideoTitle section header: the title text, a background color parsed from the item, and
 * a decoration image that is loaded from a URL or filled with the theme color. The "more" link
 * opens either a live list or a video list, chosen by the title's type. It reads the VideoTitle
 * that the last bind stored on the holder.
 */
package com.pelbelio.news.mobile.live_xm.video.viewbinder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.new_live.ui.Live2MoreActivity;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.pelbelio.news.mobile.live_xm.video.pojo.VideoTitle;
import com.pelbelio.news.mobile.live_xm.video.ui.VideoMoreActivity;

import me.drakeet.multitype.ItemViewBinder;

public class VideoTitleBinder extends ItemViewBinder<VideoTitle, VideoTitleBinder.ViewHolder> {


    private int _itemBg= Color.rgb(239,240,241);

    /**
     * Static, so the holder keeps no reference to the binder; everything it needs comes from the
     * bound VideoTitle.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView view;
        TextView text_title;
        TextView text_more;
        ConstraintLayout relat_background;
        VideoTitle videoTitle;

        ViewHolder(View view) {
            super(view);

            this.view = view.findViewById(R.id.view_bg);
            text_title = view.findViewById(R.id.text_title);
            text_more = view.findViewById(R.id.text_more);
            relat_background = view.findViewById(R.id.relat_background);

            text_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;
                    Context context = view.getContext();
                    // "live2" opens Live2MoreActivity with the title and plate id. Any other type,
                    // null included, opens VideoMoreActivity.
                    if ("live2".equals(videoTitle.getType())) {
                        intent = new Intent(context, Live2MoreActivity.class);
                        intent.putExtra("live2_title_more", videoTitle.getTitle());
                        intent.putExtra("plate_id", videoTitle.getPlateId());
                    } else {
                        intent = new Intent(context, VideoMoreActivity.class);
                        intent.putExtra("video_more_title", videoTitle.getTitle());
                        intent.putExtra("video_more_plateid", videoTitle.getPlateId());
                        // The style is passed unless it equals "video_zj", in which case the next
                        // screen receives no video_style extra at all.
                        if (!"video_zj".equals(videoTitle.style))
                            intent.putExtra("video_style", videoTitle.style);
                    }
                    context.startActivity(intent);
                }
            });
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.item_title, parent, false));


        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull VideoTitle videoTitle) {
        holder.videoTitle=videoTitle;
        holder.text_title.setText(videoTitle.getTitle());
        // An empty value or a bare "#" gives white. Otherwise the value is parsed, and any
        // exception, such as an unknown color string like "#12", also falls back to white.
        if(!TextUtils.isEmpty(videoTitle.getBackColor())&& !"#".equals(videoTitle.getBackColor())){

            try {
                holder.relat_background.setBackgroundColor(Color.parseColor(videoTitle.getBackColor()));
            }catch (Exception e){
                holder.relat_background.setBackgroundColor(Color.WHITE);
            }
        }else{
            holder.relat_background.setBackgroundColor(Color.WHITE);
        }
        if (!TextUtils.isEmpty(videoTitle.getUrlPath())) {
            Glide.with(holder.itemView.getContext()).load(videoTitle.getUrlPath()).into(holder.view);
        } else {
            // Clearing cancels any earlier load on this recycled view before it is colored, so an
            // image from a previous title cannot arrive later and cover the theme color.
            Glide.with(holder.itemView.getContext()).clear(holder.view);
            holder.view.setBackgroundColor(
                    ServerConfig.getThemeColor(holder.itemView.getContext())
            );
        }
    }
}
