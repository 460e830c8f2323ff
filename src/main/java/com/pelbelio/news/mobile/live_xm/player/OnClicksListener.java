/*
 * Callbacks for the player's projection button and star toggle; onStar receives the checkbox.
 */
package com.pelbelio.news.mobile.live_xm.player;

import android.widget.CheckBox;

public interface OnClicksListener {
    void onDlna();

    void onStar(CheckBox cb);
}
