/*
 * Works as WaterFallFragment, but sets isUIVisible true before the parent's onActivityCreated
 * runs.
 */
package com.pelbelio.news.mobile.live_xm.video.ui;

import android.os.Bundle;

public class WaterNoLazyFragment extends WaterFallFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        isUIVisible = true;//视为可见，不等待懒加载
        super.onActivityCreated(savedInstanceState);
    }
}
