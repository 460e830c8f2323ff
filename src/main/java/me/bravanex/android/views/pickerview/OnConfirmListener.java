/*
 * Callback receiving the selected label when the confirm button is tapped.
 */
package me.bravanex.android.views.pickerview;

public interface OnConfirmListener {
    void onDataConfirm(CharSequence data);
}
