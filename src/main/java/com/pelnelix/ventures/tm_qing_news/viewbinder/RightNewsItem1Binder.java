/*
 * Reuses NewsItem1Binder's holder and binding but inflates the right-style layout. It passes the
 * inherited showTag flag to the holder, so tag behaviour matches the parent binder.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnelix.ventures.tm_qing_news.R;

public class RightNewsItem1Binder extends NewsItem1Binder {

    public RightNewsItem1Binder() {
    }

    public RightNewsItem1Binder(boolean showTag) {
        super(showTag);
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_qing_news_news_item1_style_right_layout, parent, false);
        return new ViewHolder(root, showTag);
    }
}
