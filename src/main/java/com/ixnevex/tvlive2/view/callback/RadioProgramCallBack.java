/*
 * Delivers the list position of a clicked radio program item.
 */
package com.ixnevex.tvlive2.view.callback;

/**
 * 电台介绍栏目的点击事件
 */
public interface RadioProgramCallBack {

    void onRadioClick(int position);
}
