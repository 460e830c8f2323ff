/*
 * Base holder for list rows with an inline video player. The constructor sizes the player, makes
 * one cover image that is reused on every bind and wires fullscreen, so rotation follows the
 * device only while fullscreen. bindView then sets up the player for each item through one
 * GSYVideoOptionBuilder that is also reused across binds.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.widget.NewsItemPlayer;

public abstract class BaseVideoViewHolder extends RecyclerView.ViewHolder {
    public static final String TAG = "com.pelnelix.ventures.tm_qing_news.adapter.BaseVideoViewHolder";
    private NewsItemPlayer newsPlayer;
    private GSYVideoOptionBuilder gsyVideoOptionBuilder;
    private ImageView mPlayerCover;
    private OrientationUtils mOrientationUtils;

    public BaseVideoViewHolder(View itemView) {
        super(itemView);
        mPlayerCover = new ImageView(itemView.getContext());
        mPlayerCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();

        newsPlayer = itemView.findViewById(R.id.news_player);
        if (mOrientationUtils == null) {
            mOrientationUtils = new OrientationUtils(CommonUtil.scanForActivity
                    (itemView.getContext()), newsPlayer);
            //初始化不打开外部的旋转
            mOrientationUtils.setRotateWithSystem(false);
            mOrientationUtils.setEnable(false);
        }
        //计算视频窗口宽高
        WindowManager wm = (WindowManager) itemView.getContext().getSystemService(Context.WINDOW_SERVICE);
        // Width is the screen width minus 27 dp, and the height is width / 1.77; on a 1080 px
        // screen where 27 dp is 81 px, that gives (1080 − 81) / 1.77 ≈ 564 px.
        int width = wm.getDefaultDisplay().getWidth() - UIUtils.dip2px(itemView.getContext(), 27);
        ViewGroup.LayoutParams layoutParams = newsPlayer.getLayoutParams();
        layoutParams.height = (int) (width / 1.77);
        newsPlayer.setLayoutParams(layoutParams);

        // Rotation is turned on only for fullscreen and turned off again in onQuitFullscreen
        // below.
        newsPlayer.getFullscreenButton().setOnClickListener(v -> {
            mOrientationUtils.setEnable(true);
            newsPlayer.startWindowFullscreen(itemView.getContext(), false, true);
            newsPlayer.showBackIcon();
        });

        newsPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                //列表返回的样式判断
                mOrientationUtils.backToProtVideo();
                mOrientationUtils.setEnable(false);
                newsPlayer.showBackIcon();
                super.onQuitFullscreen(url, objects);
            }
        });
    }

    public void bindView(Information item) {
        if (item != null) {
            newsPlayer.setParams(item);

            // A View can have only one parent, so the shared cover is removed from where the last
            // bind placed it before the builder uses it again.
            if (mPlayerCover.getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) mPlayerCover.getParent();
                viewGroup.removeView(mPlayerCover);
            }
            Glide.with(mPlayerCover).load(item.informationImg).into(mPlayerCover);

            // An item without videoInfo gets an empty URL.
            String url = item.videoInfo != null ? item.videoInfo.videoSrc : "";
            // The play tag and adapter position let the player library match the playing video to
            // its list row; controls hide after 3000 ms.
            gsyVideoOptionBuilder
                    .setThumbImageView(mPlayerCover)
                    .setIsTouchWiget(false)
                    .setIsTouchWigetFull(false)
                    .setCacheWithPlay(false)
                    .setPlayTag(TAG)
                    .setShowFullAnimation(false)
                    .setUrl(url)
                    .setPlayPosition(getAdapterPosition())
                    .setDismissControlTime(3000)
                    .build(newsPlayer);
        }

    }
}
