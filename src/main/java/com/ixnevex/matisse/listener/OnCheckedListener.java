/*
 * Callback interface that reports a single checked or unchecked state change.
 */
package com.ixnevex.matisse.listener;

public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}
