/*
 * Base for fragments that load data only once both their activity is created and they are visible
 * to the user. Both lifecycle callbacks call lazyInit, so whichever of the two arrives second
 * triggers loadLazyData. Both flags are cleared after loading, so the load runs once per activity
 * creation, not on every return to view.
 */
package com.ixnevex.matrixnum.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ixnevex.matrixnum.utils.MatrixnumUtis;
import com.ixnevex.matrixnum.utils.Track;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.tools.TMLoginManager;

public abstract class LazyFragment extends TMFragment {


    /**
     * 标志位，标志Fragment已经初始化完成
     */
    private boolean isActivityCreated;
    /**
     * UI可见
     */
    protected boolean isUIVisible;
    /**
     * While registered, each login updates the user that Track reports.
     */
    private TMLoginManager.OnLoginListener mOnLoginListener = new TMLoginManager.OnLoginListener() {
        @Override
        public void onLogout() {

        }

        @Override
        public void onLogin() {
            Track.setUser(getContext());
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isActivityCreated = true;
        // Runs before lazyInit so the module is ready when loadLazyData runs.
        MatrixnumUtis.initModule(getContext());
        lazyInit();
        // Paired with the unregister call in onDestroyView.
        TMLoginManager.registerLoginChangeListener(mOnLoginListener);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isUIVisible = true;
            lazyInit();
        } else {
            isUIVisible = false;
        }
    }

    private void lazyInit() {
        if (isActivityCreated && isUIVisible) {
            loadLazyData();
            // Clearing both flags means later visibility changes cannot reload until
            // onActivityCreated runs again.
            isActivityCreated = false;
            isUIVisible = false;
        }
    }

    protected abstract void loadLazyData();

    @Override
    public void onDestroyView() {
        TMLoginManager.unregisterLoginChangeListener(mOnLoginListener);
        super.onDestroyView();
    }
}
