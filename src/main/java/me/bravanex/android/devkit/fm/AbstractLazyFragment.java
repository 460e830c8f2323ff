/*
 * Defers onLoadLazyData() until the host activity is created and the page is visible to the user,
 * whichever happens last. After that the data loads once.
 */
package me.bravanex.android.devkit.fm;

import android.os.Bundle;

public abstract class AbstractLazyFragment extends AbstractAppFragment {

    private boolean isActivityCreated;

    protected boolean uiVisible;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isActivityCreated = true;
        lazyInit();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        uiVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyInit();
        }
    }

    /**
     * Both flags are cleared after loading. A later visible hint alone cannot reload, because the
     * created flag only becomes true again through onActivityCreated.
     */
    private void lazyInit() {
        if (isActivityCreated && uiVisible) {
            onLoadLazyData();
            isActivityCreated = false;
            uiVisible = false;
        }
    }

    /**
     * Call before onActivityCreated so loading starts there without waiting for a visible hint.
     */
    protected void forceNoLazy() {
        uiVisible = true;
    }

    protected abstract void onLoadLazyData();

}
