/*
 * Reuses RightNewsItem3Binder's binding, but inflates the right-style item3 layout and builds
 * NewsItem3Binder.ViewHolder with false as its second argument.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnelix.ventures.tm_qing_news.R;

public class BigNewsItem3Binder extends RightNewsItem3Binder {
    @Override
    protected NewsItem3Binder.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.tm_qing_news_news_item3_style_right_layout, parent, false);
        return new NewsItem3Binder.ViewHolder(view,false);
    }

}
