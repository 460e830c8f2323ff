/*
 * The same feed as MatrixFragment, but it sets the inherited isUIVisible to true before the
 * superclass's onActivityCreated runs.
 */
package com.ixnevex.matrixnum.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

public class MatrixNoLazyPageFragment extends MatrixFragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        isUIVisible = true ;
        super.onActivityCreated(savedInstanceState);
    }
}
