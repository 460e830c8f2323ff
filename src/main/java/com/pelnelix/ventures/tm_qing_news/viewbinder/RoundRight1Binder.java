/*
 * Reuses the left-image binder's binding code and ViewHolder but inflates the right-side layout,
 * which must contain every view id the ViewHolder looks up.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.pelnelix.ventures.tm_qing_news.R;

public class RoundRight1Binder extends RoundLeft1Binder {
    public RoundRight1Binder(){
        super();
    }

    public RoundRight1Binder(boolean showTag){
        super(showTag);
    }

    @NonNull
    @Override
    protected RoundLeft1Binder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.tm_qing_news_round_right_layout, parent, false);
        // Passes the inherited showTag, so tag taps follow the same setting as in the parent
        // binder.
        return new RoundLeft1Binder.ViewHolder(view, showTag);
    }


}
