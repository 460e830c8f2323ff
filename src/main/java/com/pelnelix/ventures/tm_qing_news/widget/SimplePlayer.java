package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * A small muted list player: a tap on the picture is handed to the single-touch listener
 * (which opens the video) instead of toggling the controls.
 */
public class SimplePlayer extends StandardGSYVideoPlayer {

    public interface OnSingleTouchListener {
        void onSingleTouch();
    }

    /** Options for loading this player's cover picture. */
    public final RequestOptions mOptions = new RequestOptions()
            .placeholder(HostDrawable.getItemDefaultImg())
            .error(HostDrawable.getItemDefaultImg());
    private OnSingleTouchListener onSingleTouchListener;

    public SimplePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSingleTouchListener(OnSingleTouchListener listener) {
        onSingleTouchListener = listener;
    }

    public void setCoverImg(String url) {
        // The cover is loaded only when the thumb view is an ImageView. Otherwise the URL is
        // ignored.
        if (mThumbImageView instanceof ImageView) {
            Glide.with(getContext()).load(url).apply(mOptions).into((ImageView) mThumbImageView);
        }
    }

    public void setTitle(String title) {
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
    }

    @Override
    protected void onClickUiToggle() {
        // Replaces the controls toggle. Without a listener, a tap does nothing.
        if (onSingleTouchListener != null) {
            onSingleTouchListener.onSingleTouch();
        }
    }
}
