/*
 * Same as TvShowDetailsFragment, except isUIVisible is set true before the inherited
 * onActivityCreated runs.
 */
package com.ixnevex.tvlive2.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

public class TvShowNoLazyFragment extends TvShowDetailsFragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        isUIVisible = true;
        super.onActivityCreated(savedInstanceState);
    }

}
