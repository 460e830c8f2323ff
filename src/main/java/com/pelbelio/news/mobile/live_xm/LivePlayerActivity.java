/*
 * Plays the URL from the PLAY_URL extra full-screen, showing the COVER_IMG picture loaded by Glide
 * until the video starts. initVideoView sets up the PLVideoTextureView as looping, non-live
 * playback with a disk cache, wired to a loading view, a cover view and a LivePlayerController.
 * Playback follows the activity lifecycle: start in onResume, pause in onPause, stop in onDestroy.
 */
package com.pelbelio.news.mobile.live_xm;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.live_xm.live.view.LivePlayerController;
import com.pelbelio.news.mobile.live_xm.util.Config;
import com.pelbelio.news.mobile.live_xm.util.StatusBarUtil;
import com.pelbelio.news.mobile.live_xm.util.XOrientationListener;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.widget.PLVideoTextureView;

public class LivePlayerActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Intent extra keys that callers must use to pass the stream URL and cover image.
     */
    public static final String PLAY_URL = "PLAY_URL";
    public static final String COVER_IMG = "COVER_IMG";


    private LivePlayerController _controller;
    private PLVideoTextureView _plTextureView;
    private ImageView _coverView;
    private View _loadingView;
    private boolean _isLiveStreaming;
    private String _playUrl;
    private XOrientationListener _orientationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which comes later in this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ActionBar supportActionBar = getSupportActionBar();
        if(supportActionBar != null)supportActionBar.hide();
        StatusBarUtil.setColor(this, Color.BLACK);
        setContentView(R.layout.live_activity_live_player);
        _playUrl = getIntent().getStringExtra(PLAY_URL);
        String coverUrl = getIntent().getStringExtra(COVER_IMG);
        // Set to false here, so initVideoView always uses the non-live options.
        _isLiveStreaming = false;
        View back = findViewById(R.id.back);
        _plTextureView = (PLVideoTextureView) findViewById(R.id.pl_texture);
        _coverView = (ImageView) findViewById(R.id.cover_view);
        _loadingView = findViewById(R.id.pb);
        _controller = ((LivePlayerController) findViewById(R.id.live_controller));
        back.setOnClickListener(this);
        // The back button hides and shows along with the player controls.
        _controller.setOnHideChangeListener(isHide -> {
            if (isHide) {
                back.setVisibility(View.INVISIBLE);
            } else {
                back.setVisibility(View.VISIBLE);
            }
        });
        Glide.with(this).load(coverUrl).into(_coverView);
        initVideoView();
        // The listener is enabled here and disabled in onDestroy.
        _orientationListener = new XOrientationListener(this);
        _orientationListener.enable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so this starts the first playback as well as resuming
        // it.
        _plTextureView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        _plTextureView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the enable() in onCreate.
        _orientationListener.disable();
        _plTextureView.stopPlayback();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }


    private void initVideoView() {
        AVOptions options = new AVOptions();

        // the unit of timeout is ms
        options.setInteger("timeout", 10 * 1000);
        // Millisecond timeout and frame-accurate seeking for this player.
        options.setInteger("accurate-seek", 1);

        options.setInteger("live-streaming", _isLiveStreaming ? 1 : 0);

        options.setInteger("mediacodec", 0);

        options.setInteger("log-level", 5);

        // The cache directory and start position apply only to non-live playback.
        if (!_isLiveStreaming) {
            options.setString("cache-dir", Config.DEFAULT_CACHE_DIR);

            options.setInteger("start-position", 0);
        }

        _plTextureView.setAVOptions(options);

        _plTextureView.setBufferingIndicator(_loadingView);
        _plTextureView.setCoverView(_coverView);
        _plTextureView.setMediaController(_controller);

        _plTextureView.setLooping(true);


        // Set last, after the options and helper views, so they apply to this source.
        _plTextureView.setVideoPath(_playUrl);
    }
}
