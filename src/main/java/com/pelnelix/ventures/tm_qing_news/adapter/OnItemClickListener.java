package com.pelnelix.ventures.tm_qing_news.adapter;

import android.view.View;

/**
 * A tap on one item of a list: the view tapped, the item and its position.
 */
public interface OnItemClickListener<T> {
    /**
     * position is the item's place in the list when it was tapped.
     */
    void onItemClick(View view, T item, int position);
}
