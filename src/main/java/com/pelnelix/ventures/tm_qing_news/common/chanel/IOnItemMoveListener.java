/*
 * Implemented by an adapter so it can reorder its data when a dragged item passes over another.
 */
package com.pelnelix.ventures.tm_qing_news.common.chanel;

public interface IOnItemMoveListener {
    void onItemMove(int starPos,int endPos);
}
