/*
 * Base fragment that calls loadLazyData once both onActivityCreated and a visible user hint have
 * arrived, in either order.
 */
package com.ixnevex.tvlive2.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.pelnelix.ventures.base.TMFragment;

public abstract class LazyFragment extends TMFragment {

    private boolean isActivityCreated;
    protected boolean isUIVisible;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isActivityCreated = true;
        lazyInit();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUIVisible = isVisibleToUser;
        lazyInit();
    }

    private void lazyInit() {
        if (isActivityCreated && isUIVisible) {
            loadLazyData();
            // Both flags are reset, so a later visible hint alone does not reload; loading again
            // needs both signals again.
            isActivityCreated = false;
            isUIVisible = false;
        }
    }

    protected abstract void loadLazyData();
}
