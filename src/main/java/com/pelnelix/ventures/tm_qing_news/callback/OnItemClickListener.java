/*
 * Single-method listener that receives the clicked item's position as an int.
 */
package com.pelnelix.ventures.tm_qing_news.callback;

public interface OnItemClickListener {
    //item监听点击回调
    void OnItemListener(int position);
}
