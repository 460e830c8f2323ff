/*
 * Works as WaterFallRectangleFragment, setting the inherited isUIVisible true before the parent's
 * onActivityCreated is called.
 */
package com.pelbelio.news.mobile.live_xm.video.ui;

import android.os.Bundle;

public class WaterRectangleNolazyFragment extends WaterFallRectangleFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        isUIVisible = true;//视为可见，不等待懒加载
        super.onActivityCreated(savedInstanceState);
    }
}
