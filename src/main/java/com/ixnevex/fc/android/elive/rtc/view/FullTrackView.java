/*
 * Supplies the full track layout to TrackView; both constructors pass straight through and nothing
 * else is overridden.
 */
package com.ixnevex.fc.android.elive.rtc.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnevex.fc.android.elive.R;

public class FullTrackView extends TrackView {

    public FullTrackView(Context context) {
        super(context);
    }

    public FullTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.elive_full_track_view;
    }

}
