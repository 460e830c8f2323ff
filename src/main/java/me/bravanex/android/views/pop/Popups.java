/*
 * Static factory that wraps the Popup constructor for a context.
 */
package me.bravanex.android.views.pop;

import android.content.Context;

public class Popups {
    public static Popup popup(Context context) {
        return new Popup(context);
    }
}
