/*
 * Starts playback of a video in a horizontally scrolling RecyclerView once scrolling settles. The
 * scroll listener feeds onScroll with the visible range. When the list goes idle,
 * onScrollStateChanged calls playVideo, which calls auto. auto looks for the first visible child
 * whose player spans its full width and is idle or in error, and posts a PlayRunnable after 400
 * ms. The runnable starts the player only if its horizontal center then lies between rangeLeft and
 * rangeRight. onScroll must run first, because visibleCount bounds the search.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * 水平播放控制
 */
public class HorizontalScrollCalculatorHelper {
    //当前第一个可见的位置
    private int firstVisible = -1;
    //当前最后一个可见的位置
    private int lastVisible = 0;
    //当前可见的item数量
    private int visibleCount = 0;
    //开始位置
    private int rangeLeft;
    //结束位置
    private int rangeRight;
    //视频id
    private int playId;
    /**
     * Pending delayed start, kept so that a later settle can cancel it.
     */
    private PlayRunnable runnable;
    /**
     * Bound to the looper of the thread that creates this helper, so the runnable runs on that
     * thread.
     */
    private Handler playHandler = new Handler();

    public HorizontalScrollCalculatorHelper(int playId, int left, int right) {
        this.playId = playId;
        this.rangeLeft = left;
        this.rangeRight = right;
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            playVideo(recyclerView);
        }
    }

    public void onScroll(int first, int last, int visibleCount) {
        // Reports with the same first position are dropped, so the last position and the count
        // refresh only when the first item changes.
        if (firstVisible == first) {
            return;
        }
        this.firstVisible = first;
        this.lastVisible = last;
        this.visibleCount = visibleCount;
    }

    /**
     * 播放视频
     *
     * @param view
     */
    void playVideo(RecyclerView view) {
        if (view == null) {
            return;
        }
        auto(view.getLayoutManager());
    }

    public void auto(final RecyclerView.LayoutManager layoutManager) {

        if (layoutManager == null) {
            return;
        }
        boolean isFullWidth = false;
        GSYBaseVideoPlayer gsyBaseVideoPlayer = null;

        for (int i = 0; i < visibleCount; i++) {
            if (layoutManager.getChildAt(i) == null || layoutManager.getChildAt(i).findViewById(playId) == null) {
                continue;
            }
            gsyBaseVideoPlayer = ((GSYBaseVideoPlayer) layoutManager.getChildAt(i).findViewById(playId));

            Rect rect = new Rect();
            gsyBaseVideoPlayer.getLocalVisibleRect(rect);
            int width = gsyBaseVideoPlayer.getWidth();

            // Fully visible means the local visible rect runs from 0 to the view's width; the loop
            // stops at the first such player even when its state rules it out.
            if (rect.left == 0 && rect.right == width) {
                GSYBaseVideoPlayer player = gsyBaseVideoPlayer.getCurrentPlayer();
                // 只有未播放(0)或状态为7时才重新开始播放
                if (player.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_NORMAL || player.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_ERROR) {
                    isFullWidth = true;
                }
                break;
            }
        }
        if (gsyBaseVideoPlayer != null && isFullWidth) {
            if (runnable != null) {
                final GSYBaseVideoPlayer gsyBaseVideoPlayer1 = runnable.gsyBaseVideoPlayer;
                playHandler.removeCallbacks(runnable);
                runnable = null;
                // A second settle on the same player while its start is still pending cancels that
                // start and posts nothing new.
                if (gsyBaseVideoPlayer1 == gsyBaseVideoPlayer)
                    return;
            }
            runnable = new PlayRunnable(gsyBaseVideoPlayer);
            playHandler.postDelayed(runnable, 400);
        }
    }


    private void startPlayLogic(GSYBaseVideoPlayer gsyBaseVideoPlayer, Context context) {
        gsyBaseVideoPlayer.startPlayLogic();
    }

    private class PlayRunnable implements Runnable {
        GSYBaseVideoPlayer gsyBaseVideoPlayer;

        public PlayRunnable(GSYBaseVideoPlayer player) {
            gsyBaseVideoPlayer = player;
        }

        @Override
        public void run() {
            boolean visible = false;
            if (gsyBaseVideoPlayer != null) {
                int[] fz = new int[2];
                gsyBaseVideoPlayer.getLocationOnScreen(fz);
                // Example: a left edge at 100 px and a width of 600 give a center of 400, which
                // plays when rangeLeft is 0 and rangeRight is 1080; both bounds are inclusive.
                int z = fz[0] + gsyBaseVideoPlayer.getWidth() / 2;
                visible = z >= rangeLeft && z <= rangeRight;
                if (visible)
                    startPlayLogic(gsyBaseVideoPlayer, gsyBaseVideoPlayer.getContext());
            }
        }
    }

}
