package cn.bravanex.chatkeyboard.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The bar holding a chat input and its emoticon panel; callers show and hide it as one. */
public class SoftHandleLayout extends LinearLayout {
    /**
     * Only the XML-inflation constructor exists, so this layout can't be created in code from a
     * Context alone.
     */
    public SoftHandleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
