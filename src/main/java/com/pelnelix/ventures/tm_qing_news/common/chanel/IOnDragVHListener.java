/*
 * Lets a view holder react when a drag starts on it and when that drag ends.
 */
package com.pelnelix.ventures.tm_qing_news.common.chanel;

public interface IOnDragVHListener {
    /**
     * 当开始状态改变时回调
     * 可以根据自身的需求，实现自己的效果。
     * 例如：高亮。
     * */
    void onItemSelected();

    /**
     * 当拖拽结束时回调。
     * 用于关闭已经开启的效果。
     * */
    void onItemFinish();
}
