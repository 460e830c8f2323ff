/*
 * Base fragment that runs loadLazyData once its activity has been created and the fragment is
 * visible to the user, whichever of the two comes second. onActivityCreated and setUserVisibleHint
 * each set one flag and then call lazyInit. lazyInit loads only when both flags are set, and then
 * clears both. From onActivityCreated until onDestroyView it also listens for logins.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.tm_qing_news.common.NewsUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tools.TMLoginManager;

public abstract class LazyFragment extends TMFragment {

    private boolean isActivityCreated;
    /**
     * Protected so a subclass can set it to true before calling super.onActivityCreated, which
     * makes it load without waiting for a visible hint.
     */
    protected boolean isUIVisible;
    private final TMLoginManager.OnLoginListener mOnLoginListener = new TMLoginManager.OnLoginListener() {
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
        NewsUtils.initModule(getContext());
        lazyInit();
        TMLoginManager.registerLoginChangeListener(mOnLoginListener);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUIVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyInit();
        }
    }

    private void lazyInit() {
        if (isActivityCreated && isUIVisible) {
            loadLazyData();
            // Clearing both flags stops later visibility changes from loading again. A later
            // onActivityCreated sets its flag again, and the next visible hint then loads once
            // more.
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
