/*
 * Called by TvPlayer whenever its UI switches to the error state.
 */
package com.ixnevex.tvlive2.view.callback;

public interface TvPlayerStateListener {

    void onError();
}
