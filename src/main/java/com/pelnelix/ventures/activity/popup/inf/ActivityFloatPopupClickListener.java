/*
 * Single-method callback that receives the clicked View, so a lambda can implement it.
 */
package com.pelnelix.ventures.activity.popup.inf;

import android.view.View;

public interface ActivityFloatPopupClickListener {

    /**
     * 点击
     * @param view
     */
    void onClick(View view);
}
