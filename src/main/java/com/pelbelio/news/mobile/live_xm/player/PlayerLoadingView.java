/*
 * Shows a looping loading animation tinted with the server theme colour. The constructor mutates
 * and tints the drawable and sets it as the background. start() then finds the AnimationDrawable
 * inside that background and runs it, and stop() halts it.
 */
package com.pelbelio.news.mobile.live_xm.player;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;

/**
 * 播放器Loading View
 */
public class PlayerLoadingView extends AppCompatImageView {

    private int themeColor;

    /**
     * Drawable resource that is tinted and used as the animation source; only the constructor
     * reads it.
     */
    private int image_resouce=R.drawable.player_loading_resouce;

    private AnimationDrawable animationDrawable;

    public PlayerLoadingView(Context context) {
        this(context,null);
    }

    public PlayerLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PlayerLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        themeColor = ServerConfig.getThemeColor(context);

        // mutate() gives this view its own drawable state, so the tint does not spread to other
        // users of the same resource.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, image_resouce).mutate());
        // 改变颜色
        DrawableCompat.setTint(drawable, themeColor);
        setBackground(drawable);
    }

    /**
     * 开始动画
     */
    public void start(){
        // The AnimationDrawable is looked up once and cached. If the background is not an
        // AnimationDrawable, the field stays null, the lookup is retried on each call, and start
        // does nothing.
        if(animationDrawable == null){
            animationDrawable = getAnimationDrawable(getBackground());
        }
        if(animationDrawable != null){
            animationDrawable.start();
        }
    }

    /**
     * 停止动画
     */
    public void stop(){
        if(animationDrawable != null){
            // Stopping only a running animation makes repeated stop calls harmless.
            if(animationDrawable.isRunning()){
                animationDrawable.stop();
            }
        }
    }

    private AnimationDrawable getAnimationDrawable(Drawable drawable) {
        // unwrap undoes DrawableCompat.wrap from the constructor, so the original
        // AnimationDrawable can be reached through the tint wrapper.
        Drawable unwrap = DrawableCompat.unwrap(drawable);
        if (unwrap instanceof AnimationDrawable) {
            return (AnimationDrawable) unwrap;
        }
        return null;
    }
}
