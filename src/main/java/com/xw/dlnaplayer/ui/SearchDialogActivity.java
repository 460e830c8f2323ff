package com.xw.dlnaplayer.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * The cast-to-TV device picker for the video in "video_url". No DLNA devices can be searched on
 * this device, so it says so and closes.
 */
public class SearchDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "未发现可投屏的设备", Toast.LENGTH_SHORT).show();
        finish();
    }
}
