/*
 * Opens the module's video, audio, live and short-video screens by building an Intent for the
 * target activity, filling it with extras, and starting it from the given context. A screen can
 * only read a value under the same key string used here. Live rooms are opened through
 * LiveRoomActivity.start instead of an Intent. One method closes the floating player window.
 */
package com.pelbelio.news.mobile.live_xm.util;

import android.content.Context;
import android.content.Intent;

import com.pelbelio.news.mobile.live_xm.LiveH5Activity;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioDetailsActivity;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioPlayActivity;
import com.pelbelio.news.mobile.live_xm.player.floating.FloatWindow;
import com.pelbelio.news.mobile.live_xm.video.VideoDyItem2Activity;
import com.pelbelio.news.mobile.live_xm.video.VideoDyItemActivity;
import com.pelbelio.news.mobile.live_xm.video.VideoPlayDetailActivity;
import com.ixnevex.fc.android.elive.ui.LiveRoomActivity;

/**
 * 新闻详情Activity 跳转帮助类
 */

public class StartVideoDetailUtil {


    /**
     * 跳转视频详情
     *
     * @param videoId
     */
    public static void startVideoActivity(Context context, int videoId) {
        // Callers should pass an Activity context, because nothing here adds
        // FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from other
        // contexts.
        Intent intent = new Intent(context, VideoPlayDetailActivity.class);
        intent.putExtra("video_id", videoId);
        context.startActivity(intent);
    }


    /**
     * 跳转音频详情
     *
     * @param themeId
     */
    public static void startAudioActivity(Context context, int themeId) {
        Intent intent = new Intent(context, AudioPlayActivity.class);
        intent.putExtra("theme_id", themeId);
        context.startActivity(intent);
    }

    /**
     * 直播
     * */
    public static void startLivePortrait(Context context,int videoId){
        // The int id is boxed to Long for LiveRoomActivity.start, which builds its own launch
        // instead of using an Intent here.
        LiveRoomActivity.start(context, Long.valueOf(videoId));
    }
    /**
     * 竖向直播页面
     * */
    public static void startPortraitLiveActivity(Context context,int videoId){
        // Opens the same screen as startLiveH5Activity but sets only live_id, with no h5_url
        // extra.
        Intent intent = new Intent(context, LiveH5Activity.class);
        intent.putExtra("live_id", videoId);
        context.startActivity(intent);
    }

    /**
     * 抖音页面
     * */
    public static void startDyActivity(Context context,int indexId,int cls,int type,int matrix_id,int page) {

        // Each of the five ints goes under its own key, so the receiver reads them separately.
        Intent intent = new Intent(context, VideoDyItemActivity.class);
        intent.putExtra("indexId",indexId);
        intent.putExtra("cls",cls);
        intent.putExtra("type",type);
        intent.putExtra("matrix_id",matrix_id);
        intent.putExtra("page",page);


        context.startActivity(intent);
    }
    /**
     * 点击小视频
     * */
    public static void startSmallVideo(Context context, int currentPosition ,int plat_id){
        // Targets the same activity as startDyActivity but sets only indexId and platId, so reads
        // of cls, type, matrix_id or page fall back to their defaults.
        Intent intent = new Intent(context, VideoDyItemActivity.class);
        intent.putExtra("indexId",currentPosition);
        intent.putExtra("platId",plat_id);
        context.startActivity(intent);
    }

    /**
     * 跳转H5直播页面
     * */

    public static void startLiveH5Activity(Context context, String liveH5Info,int current_live_id){
        // The string argument goes under h5_url, and the live id is sent alongside it.
        Intent intent = new Intent(context, LiveH5Activity.class);
        intent.putExtra("h5_url", liveH5Info);
        intent.putExtra("live_id", current_live_id);
        context.startActivity(intent);

    }


    /**
     * 退出浮动播放
     */
    public static void quitFloat() {
        // Needs no context; the floating window is closed through a static call.
        FloatWindow.closeFloatWindow();
    }


    /**
     * 跳转音频详情
     *
     * @param videoId
     */
    public static void startAudioDetailsActivity(Context context, int videoId) {

        // Uses the same "video_id" key as startVideoActivity but opens the audio details screen.
        Intent intent = new Intent(context, AudioDetailsActivity.class);
        intent.putExtra("video_id", videoId);
        context.startActivity(intent);

    }

    /**
     * 抖音页面
     */
    public static void startDy2Activity(Context context, int current_id, int[] int_ids, int plateId) {
        // The id list is sent as an int array, and the current id and plate id go under separate
        // keys. Here the key is "plate_id", while startSmallVideo uses "platId".
        Intent intent = new Intent(context, VideoDyItem2Activity.class);
        intent.putExtra("video_ids_array", int_ids);
        intent.putExtra("video_current", current_id);
        intent.putExtra("plate_id", plateId);
        context.startActivity(intent);
    }

}
