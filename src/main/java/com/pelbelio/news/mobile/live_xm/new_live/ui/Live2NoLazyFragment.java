/*
 * Reuses the live list fragment but sets the inherited isUIVisible flag before the parent's
 * onActivityCreated runs.
 */
package com.pelbelio.news.mobile.live_xm.new_live.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

public class Live2NoLazyFragment extends Live2ListFragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        isUIVisible = true;
        super.onActivityCreated(savedInstanceState);
    }
}
