/*
 * Shows a full-screen black frame holding a centred VideoView, and starts playing the URI in the
 * FILE_PATH extra as soon as the activity is created.
 */
package com.xw.vrlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Plays a panorama video full screen (shown flat: the 360° projection is not drawn here).
 */
public class VR360Activity extends Activity {
    /**
     * Extra key that VR360ConfigBundle writes and onCreate reads.
     */
    public static final String FILE_PATH = "file_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        VideoView video = new VideoView(this);
        root.addView(video, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        // The extra is parsed as a URI string and handed straight to VideoView.
        video.setVideoURI(Uri.parse(getIntent().getStringExtra(FILE_PATH)));
        video.start();
    }
}
