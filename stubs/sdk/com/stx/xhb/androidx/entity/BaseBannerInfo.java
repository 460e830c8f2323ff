/* Stand-in for the XBanner library (not served): what a banner item tells: its image and its title. */
package com.stx.xhb.androidx.entity;

public interface BaseBannerInfo {
    Object getXBannerUrl();

    String getXBannerTitle();
}
