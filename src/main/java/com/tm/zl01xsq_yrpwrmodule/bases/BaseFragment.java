package com.tm.zl01xsq_yrpwrmodule.bases;

import androidx.fragment.app.Fragment;

/**
 * Lazy fragment for pager pages: onFragmentFirstVisible runs once, the first time the page is shown
 * while resumed; onFragmentVisibleChange reports each show and hide after that, including pause and
 * resume while shown.
 */
public class BaseFragment extends Fragment {
    private boolean firstVisible = true;
    private boolean visible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onResume the hint is only stored; onResume reads getUserVisibleHint to catch up
        // on a page that was shown early.
        if (!isResumed()) {
            return;
        }
        if (isVisibleToUser) {
            show();
        } else if (visible) {
            visible = false;
            onFragmentVisibleChange(false);
        }
    }

    private void show() {
        if (firstVisible) {
            firstVisible = false;
            onFragmentFirstVisible();
        }
        visible = true;
        onFragmentVisibleChange(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // visible stays true across a pause, so resuming reports the page as shown again.
        if (visible) {
            onFragmentVisibleChange(true);
        } else if (firstVisible && getUserVisibleHint()) {
            show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (visible) {
            onFragmentVisibleChange(false);
        }
    }

    protected void onFragmentFirstVisible() {
    }

    protected void onFragmentVisibleChange(boolean isVisible) {
    }
}
