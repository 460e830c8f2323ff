/*
 * Hosts a FloatPlayer and a screen-switch icon in the top-right corner of the floating window.
 * setUp loads a URL and a start position, then starts playback 500 ms later. onInterceptTouchEvent
 * splits touches into regions: the centre pauses the video, the top-right corner opens
 * VideoPlayActivity with the video id and current position, and every other touch is intercepted
 * so it never reaches the player.
 */
package com.pelbelio.news.mobile.live_xm.player.floating;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.video.ui.VideoPlayActivity;

public class FloatPlayerView extends FrameLayout {

    private FloatPlayer floatPlayer;
    private long firstStopClickTime = 0;
    private long firstJumpClickTime = 0;

    public FloatPlayerView(Context context) {
        this(context, null);
    }

    public FloatPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        floatPlayer = new FloatPlayer(getContext());
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.mipmap.ic_live_play_screen);
        FrameLayout.LayoutParams fpl = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        fpl.gravity = Gravity.CENTER;

        // The player is added first and the icon second, so the icon is drawn above the video.
        addView(floatPlayer, fpl);

        LayoutParams wgl = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        wgl.gravity = Gravity.TOP | Gravity.END;
        addView(imageView, wgl);

        // Turns off the base player's touch gestures; touches are handled by region in
        // onInterceptTouchEvent.
        floatPlayer.setIsTouchWiget(false);
    }

    public void setUp(String url, int timer, int videoId) {
        floatPlayer.setVideoId(videoId);
        // Sets up the URL with caching on and an empty title. setSeekOnStart makes playback start
        // at timer instead of 0.
        floatPlayer.setUp(url, true, "");
        //播放器状态回复
        floatPlayer.setSeekOnStart(timer);
        //延时播放
        floatPlayer.postDelayed(this::play, 500);
    }
    // 开始播放
    private void play() {
        floatPlayer.startPlayLogic();
    }

    public void onPause() {
        floatPlayer.getCurrentPlayer().onVideoPause();
    }

    public void onResume() {
        floatPlayer.getCurrentPlayer().onVideoResume();
    }



    /**
     * Called for each event of a gesture, so the 1000 ms timestamps allow one action per tap
     * rather than one per event. For a 400×300 player, the centre box is x 150–250 and y 100–200.
     * The corner box is x 320–480 and y from getY()−80 to getY()+80. Both boxes return false, so
     * the child still receives the touch. Any other touch returns true and is consumed here.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int locationX = (int) ev.getX();
        int locationY = (int) ev.getY();
        int x = floatPlayer.getWidth()/2;
        int y = floatPlayer.getHeight()/2;

        int x_min = x -50;
        int x_max = x+ 50;
        int y_min = y -50;
        int y_max = y+ 50;

        int x2 = floatPlayer.getWidth();
        int y2 = (int)floatPlayer.getY();
        int x2_min = x2 -80;
        int x2_max = x2+ 80;
        int y2_min = y2 -80;
        int y2_max = y2 +80;

        if(locationX >= x_min && locationX <= x_max
                && locationY >= y_min && locationY <= y_max){//中心区域

            if (System.currentTimeMillis()-firstStopClickTime>1000){
                firstStopClickTime = System.currentTimeMillis();
                floatPlayer.onVideoPause();
            }

            return false;
        }

        // x2 is the player's right edge and y2 is its top offset inside this layout, so the box is
        // centred on the top-right corner.
        if(locationX >= x2_min && locationX <= x2_max
                && locationY >= y2_min && locationY <= y2_max){//右上角区域

            if (System.currentTimeMillis()-firstJumpClickTime>1000){
                firstJumpClickTime = System.currentTimeMillis();
                Intent intent = new Intent(getContext(), VideoPlayActivity.class);
                intent.putExtra("video_id",floatPlayer.getVideoId());
                intent.putExtra("current_position",floatPlayer.getCurrentPositionWhenPlaying());
                // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an
                // activity.
                if (!(getContext() instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                getContext().startActivity(intent);
            }
            return false;
        }


        return true;
    }

    /**
     * 放弃音频焦点
     */
    public void abandonAudioFocus(){
        if(floatPlayer != null){
            floatPlayer.abandonAudioFocus();
        }
    }

    /**
     * 关闭悬浮窗
     */
    public void closeFloatWindow() {
        if(floatPlayer != null){
            floatPlayer.closeFloatWindow();
        }
    }
}
