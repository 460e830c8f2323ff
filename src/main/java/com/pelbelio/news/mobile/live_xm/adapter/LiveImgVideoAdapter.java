/*
 * Binds graphic live posts that carry text and a video. Text entries form the body. The first URL
 * of each other non-empty entry is loaded as a thumbnail and configured into the holder's FcPlayer
 * through a reusable GSYVideoOptionBuilder. Each holder owns one player, one thumbnail ImageView
 * and one builder, all created in its constructor and reused across binds. The title, author,
 * timestamps and the edit and delete callbacks work as in the other graphic binders.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.live_xm.GraphicCallBack;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.player.FcPlayer;
import com.pelbelio.news.mobile.live_xm.pojo.GraphicInfo;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

import me.drakeet.multitype.ItemViewBinder;

public class LiveImgVideoAdapter extends ItemViewBinder<GraphicInfo, LiveImgVideoAdapter.LiveImgVideoViewHolder> {

    /**
     * Used as the play tag, which together with the play position identifies this row's video to
     * the player library.
     */
    public static final String TAG = LiveImgVideoAdapter.class.getCanonicalName();

    private String title;
    private GraphicCallBack graphicCallBack;


    public LiveImgVideoAdapter(GraphicCallBack graphicCallBack, String title) {
        this.title = title;
        this.graphicCallBack = graphicCallBack;
    }

    @Override
    protected LiveImgVideoViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.graphic_live_img_video_layout, parent, false);
        return new LiveImgVideoViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(LiveImgVideoViewHolder holder, GraphicInfo item) {
        holder.mItem = item;
        StringBuilder sb = new StringBuilder();
        // Type 1 entries feed the body text. Every other non-empty entry is treated as a video
        // whose URL is its first string.
        for (GraphicInfo.ContentBean bean : item.getContent()) {
            if (bean.getContent() == null || bean.getContent().isEmpty()) {
                continue;
            }
            if (bean.getType() == 1) {
                for (String content : bean.getContent()) {
                    sb.append(content);
                }
                continue;
            }
            if (bean.getContent() == null || bean.getContent().isEmpty() || TextUtils.isEmpty(bean.getContent().get(0))) {
                continue;
            }

            final String url = bean.getContent().get(0);
            if (!TextUtils.isEmpty(url)) {
                // An ImageView can have only one parent, so the reused thumbnail is detached from
                // its previous parent before it is handed to the player again.
                if (holder.thumbImageView.getParent() != null) {
                    ((ViewGroup) holder.thumbImageView.getParent()).removeView(holder.thumbImageView);
                }
                Glide.with(holder.thumbImageView).load(url).into(holder.thumbImageView);
                // With several video entries each one rebuilds the player, so the last URL is the
                // one left configured. The play position ties the player to this row's place in
                // the list.
                holder.gsyVideoOptionBuilder
                        .setThumbImageView(holder.thumbImageView)//封面
                        .setIsTouchWiget(false) //是否可以滑动
                        .setIsTouchWigetFull(false) //全屏是否可以滑动调整
                        .setCacheWithPlay(false)
                        .setPlayTag(TAG)
                        .setShowFullAnimation(false)
                        .setUrl(url)
                        .setPlayPosition(getPosition(holder))
                        .build(holder.videoPlayer);
            }
        }

        holder.mTvContent.setText(sb);
        holder.mTvTitle.setText(title);

        Context context = holder.itemView.getContext();
        String strPerson = context.getResources().getString(R.string.higgess_news_live_img_txt_person);
        // The author prefers getUsername and falls back to getUser_name.
        if (TextUtils.isEmpty(item.getUsername())) {
            String personStr = String.format(strPerson, item.getUser_name());
            holder.mTvPerson.setText(personStr);
        } else if (!TextUtils.isEmpty(item.getUsername())) {
            String personStr = String.format(strPerson, item.getUsername());
            holder.mTvPerson.setText(personStr);
        }
        if (!TextUtils.isEmpty(item.getAdd_time())) {
            holder.mTvTimePush.setText(item.getAdd_time());
        } else {
            holder.mTvTimePush.setText(item.getCreate_time());
        }
        // An all-zero update time is shown as the add time instead.
        if ("0000-00-00 00:00:00".equals(item.getUpdate_time())) {
            holder.mEtTime.setText(item.getAdd_time());
        } else {
            holder.mEtTime.setText(item.getUpdate_time());
        }
    }

    class LiveImgVideoViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvContent;
        private TextView mTvTitle;
        private TextView mTvPerson;
        private TextView mTvTimePush;
        private TextView mEtTime;

        private GraphicInfo mItem;
        /**
         * The player inside the row. List mode is turned on once, when the holder is built.
         */
        private FcPlayer videoPlayer;
        private ImageView thumbImageView;
        private GSYVideoOptionBuilder gsyVideoOptionBuilder;

        public LiveImgVideoViewHolder(View itemView) {
            super(itemView);
            this.mTvContent = itemView.findViewById(R.id.tv_content);
            this.mTvTitle = itemView.findViewById(R.id.tv_title);
            this.mTvPerson = itemView.findViewById(R.id.tv_person);
            this.mTvTimePush = itemView.findViewById(R.id.tv_time_push);
            this.mEtTime = itemView.findViewById(R.id.et_time);
            TextView mTvDelet = itemView.findViewById(R.id.tv_delet);
            TextView mTvEdit = itemView.findViewById(R.id.tv_edit_btn);

            videoPlayer = itemView.findViewById(R.id.fc_player_graphic);
            videoPlayer.enableListMode();
            // Created in code rather than found in the layout. On each bind it is filled with the
            // cover image, which is scaled to fill the view exactly without keeping its aspect
            // ratio.
            thumbImageView = new ImageView(itemView.getContext());
            thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // One builder per holder. Each bind sets the URL, the thumbnail and the position again
            // before building into the player.
            gsyVideoOptionBuilder = new GSYVideoOptionBuilder();

            // Taps read mItem when clicked and do nothing if no callback was given.
            mTvEdit.setOnClickListener(v -> {
                if (graphicCallBack != null) { graphicCallBack.onChildListener(mItem); }
            });

            mTvDelet.setOnClickListener(v -> {
                if (graphicCallBack != null) { graphicCallBack.onChildDeleteListener(mItem); }
            });
        }
    }
}
