/*
 * Callback that gets the tapped item's view and its adapter position.
 */
package com.pelbelio.news.mobile.live_xm.chanel;

import android.view.View;

public interface IOnItemClickListener {
    void onClick(View view, int position);
}
