/*
 * Concrete player control panel: binds the base class's button, time labels and seek bar to views
 * in this layout, and swaps the play/pause icon.
 */
package com.pelbelio.news.mobile.live_xm.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelbelio.news.mobile.live_xm.R;

public class LivePlayerController extends PLMediaController {
    public LivePlayerController(Context context) {
        super(context);
    }

    public LivePlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivePlayerController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        // Any id missing from the inflated layout leaves its field null; the base class checks
        // these fields for null and skips the matching behavior.
        this._ibStartStop = (ImageButton) findViewById(R.id.controller_stop_play);
        this._tvCurrentTime = (TextView) findViewById(R.id.current);
        this._tvTotalTime = (TextView) findViewById(R.id.total);
        this._progressBar = (SeekBar) findViewById(R.id.bottom_seek_progress);
    }

    /**
     * Only reached through the base class's `updatePausePlay()`, which has already checked that
     * the button and player are non-null.
     */
    @Override
    protected void onPausePlay(boolean isPlaying) {
        if (isPlaying) {
            this._ibStartStop.setImageResource(R.mipmap.player_stop);
        } else {
            this._ibStartStop.setImageResource(R.mipmap.play_player);
        }
    }
}
