/*
 * Runs the inherited video list with isUIVisible already set to true before the parent's
 * onActivityCreated.
 */
package com.pelbelio.news.mobile.live_xm.video.ui;

import android.os.Bundle;

public class VideoNoLazyFragment extends VideoListFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        isUIVisible = true;
        super.onActivityCreated(savedInstanceState);
    }
}
