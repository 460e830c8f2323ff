package com.pelnelix.ventures.widget.toast;

import android.view.View;

/**
 * Click on a toast's action button.
 */
public interface TMToastClickListener {
    /**
     * Receives the action view that was clicked; with a null listener the click does nothing.
     */
    void onClick(View v);
}
