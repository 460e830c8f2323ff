/*
 * Marks the UI visible before RadioShowZjFragment.onActivityCreated runs, which therefore sees
 * isUIVisible as true.
 */
package com.ixnevex.tvlive2.ui;

import android.os.Bundle;

public class RadioShowNoLazy2Fragment extends RadioShowZjFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        isUIVisible = true;
        super.onActivityCreated(savedInstanceState);
    }
}
