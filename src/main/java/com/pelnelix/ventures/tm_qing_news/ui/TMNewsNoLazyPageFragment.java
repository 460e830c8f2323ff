package com.pelnelix.ventures.tm_qing_news.ui;

import android.os.Bundle;

/**
 * A channel feed that loads as soon as it is created, for screens that host it alone.
 */
public class TMNewsNoLazyPageFragment extends TMNewsPageFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Set before super so the parent already finds the page visible and loads at once.
        isUIVisible = true;
        super.onActivityCreated(savedInstanceState);
    }
}
