package com.pelbelio.news.mobile.live_xm.new_live.viewbinder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.pelbelio.news.mobile.live_xm.R;

/**
 * Live cards of the default style: the state, title and countdown lie over the cover.
 */
public class Live2BigBinder extends LiveOutTitleBinder {

    @Override
    protected BigImageViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the list adds the view itself. The parent is passed only
        // for layout params.
        return new BigImageViewHolder(inflater.inflate(R.layout.live_list_new_big_item, parent, false));
    }
}
