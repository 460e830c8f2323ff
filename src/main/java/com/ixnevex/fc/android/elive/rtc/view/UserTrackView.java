/*
 * Supplies the user track layout to TrackView and, after inflation, keeps its kick-out child view
 * for callers.
 */
package com.ixnevex.fc.android.elive.rtc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixnevex.fc.android.elive.R;

public class UserTrackView extends TrackView {
    private View mKickOut;

    public UserTrackView(Context context) {
        super(context);
    }

    public UserTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.elive_user_track_view;
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();

        // Null until inflation finishes, or if the layout has no kick_out id.
        mKickOut = findViewById(R.id.kick_out);
    }

    public View getKickOutView() {
        return mKickOut;
    }
}
