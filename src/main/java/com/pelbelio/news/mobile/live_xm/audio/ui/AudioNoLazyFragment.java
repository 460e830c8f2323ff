/*
 * Sets the inherited isUIVisible flag to true before the parent's onActivityCreated runs, so that
 * step sees the fragment as visible.
 */
package com.pelbelio.news.mobile.live_xm.audio.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

public class AudioNoLazyFragment extends AudioFragment{
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        isUIVisible = true;
        super.onActivityCreated(savedInstanceState);
    }
}
