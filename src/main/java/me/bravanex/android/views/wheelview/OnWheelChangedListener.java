/*
 * Callback for changes to a WheelView's position and position offset.
 */
package me.bravanex.android.views.wheelview;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int position, int positionOffset);
}
