/*
 * Callback run when the user taps the footer's failure view.
 */
package me.bravanex.android.rvhelper.adapter.ext;

public interface OnFailRetryListener {
    void onFailRetry();
}
