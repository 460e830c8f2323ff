package com.pelbelio.news.mobile.live_xm.player.floating;

import android.view.View;

/**
 * Abstract base for a floating window. Subclasses must implement init, setGravity, setSize,
 * setView and dismiss. The position updates do nothing by default, getX and getY return 0, and
 * isAddView returns false, so subclasses override only the operations they support.
 */
abstract class FloatView {

    /**
     * 初始化布局
     */
    abstract void init();

    /**
     * 更新Y坐标
     */
    void updateY(int y) { }

    /**
     * 更新X坐标
     */
    void updateX(int x) { }

    /**
     * 更新XY坐标
     */
    void updateXY(int x, int y) { }

    /**
     * 设置悬浮窗对齐方式
     */
    abstract void setGravity(int gravity, int x, int y);

    /**
     * 设置大小
     */
    abstract void setSize(int width, int height);

    /**
     * 设置View
     */
    abstract void setView(View view);

    /**
     * 隐藏View
     */
    abstract void dismiss();

    /**
     * Returns 0 unless a subclass tracks the window position.
     */
    int getX() {
        return 0;
    }

    /**
     * 获取Y轴坐标
     *
     * @return y
     */
    int getY() {
        return 0;
    }

    /**
     * 是否已添加到界面上
     *
     * @return r
     */
    boolean isAddView() {
        return false;
    }

}
