/*
 * A single callback that reports whether the orientation state is normal.
 */
package com.pelbelio.news.mobile.live_xm.player;

public interface OnOrientationState {

    void getState(boolean isNormal);

}
