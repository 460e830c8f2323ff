/*
 * Callback for a tapped banner page, given its 0-based position.
 */
package com.xw.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
