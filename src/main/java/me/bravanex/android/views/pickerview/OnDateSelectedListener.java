/*
 * Callback receiving the picked year, month (counted from 1) and day as numbers.
 */
package me.bravanex.android.views.pickerview;

/**
 * 选择结果
 */
public interface OnDateSelectedListener {
    void onDataSelected(int year, int month, int day);
}
