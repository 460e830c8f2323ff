/* Stand-in for the Banner 1.4 library (not served): told the index of a tapped page. */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
