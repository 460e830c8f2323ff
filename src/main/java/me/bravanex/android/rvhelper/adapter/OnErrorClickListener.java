/*
 * Single callback with no arguments, invoked as onErrorClick, returning nothing.
 */
package me.bravanex.android.rvhelper.adapter;

public interface OnErrorClickListener {

    void onErrorClick();
}
