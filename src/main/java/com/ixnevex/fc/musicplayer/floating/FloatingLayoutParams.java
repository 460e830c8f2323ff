package com.ixnevex.fc.musicplayer.floating;

import android.view.Gravity;
import android.view.ViewGroup;

/**
 * Size and place of a floating view over the activity: x and y are offsets from the gravity's corner.
 */
public class FloatingLayoutParams {
    public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;

    public int width = WRAP_CONTENT;
    public int height = WRAP_CONTENT;
    /**
     * With these defaults the view wraps its content at the top start corner, shifted by x and y.
     */
    public int gravity = Gravity.TOP | Gravity.START;
    public int x;
    public int y;
}
