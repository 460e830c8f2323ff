/*
 * ImageView that uses a loading animation, tinted with the theme color from ServerConfig, as its
 * background. The constructor sets the tinted drawable. start and stop then find and drive the
 * AnimationDrawable underneath it, and do nothing when that background is not a frame animation.
 */
package com.ixnevex.tvlive2.view.video;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.ixnevex.tvlive2.ServerConfig;
import com.xw.tvlive2.R;

/**
 * 播放器LoadingView
 */
public class PlayerLoadingView extends AppCompatImageView {
    /**
     * 动画资源
     */
    private int image_resouce;
    /**
     * 帧动画
     */
    private AnimationDrawable animationDrawable;
    private int themeColor;

    public PlayerLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        image_resouce = R.drawable.tv_live2_player_loading_resouce;

        themeColor = ServerConfig.getThemeColor(context);
        // mutate gives this view its own drawable state, so the tint does not spread to other
        // users of the same resource.
        Drawable drawable = ContextCompat.getDrawable(context, image_resouce).mutate();
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, themeColor);
        setBackgroundDrawable(drawable);
    }

    public PlayerLoadingView(Context context) {
        this(context, (AttributeSet) null);
    }

    public PlayerLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void start() {
        if (animationDrawable == null) {
            // Looked up on the first start and cached for later calls.
            animationDrawable = getAnimationDrawable(getBackground());
        }
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    /**
     * Stops only a running animation. Before the first start nothing is cached and this does
     * nothing.
     */
    public void stop() {
        if (animationDrawable != null) {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
    }

    private AnimationDrawable getAnimationDrawable(Drawable drawable) {
        // Strips any compat wrapper added by DrawableCompat.wrap, so the instanceof test sees the
        // underlying animation.
        drawable = DrawableCompat.unwrap(drawable);
        if (!(drawable instanceof AnimationDrawable)) {
            return null;
        }
        return (AnimationDrawable) drawable;
    }
}
