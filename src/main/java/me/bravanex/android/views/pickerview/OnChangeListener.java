/*
 * Callback receiving the previous and new wheel labels after a scroll.
 */
package me.bravanex.android.views.pickerview;

/**
 * 携带滚动数据
 */
public interface OnChangeListener {
    void onDataChange(CharSequence oldData, CharSequence newData);
}
