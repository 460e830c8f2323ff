/*
 * Reuses TMPoliticalInfoFragment unchanged except that isUIVisible is set true before the
 * superclass's onActivityCreated runs.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * 不使用懒加载的碎片
 */
public class TMPoliticalInfoNoLazyFragment extends TMPoliticalInfoFragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        isUIVisible = true;
        super.onActivityCreated(savedInstanceState);
    }
}
