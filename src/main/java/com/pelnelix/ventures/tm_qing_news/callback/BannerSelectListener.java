/*
 * Single-method callback that reports an advertisement id, image url and width to a banner host.
 */
package com.pelnelix.ventures.tm_qing_news.callback;

public interface BannerSelectListener {
    // 广告图index切换回调
    void onSelected(String advId, String url,float width);
}
