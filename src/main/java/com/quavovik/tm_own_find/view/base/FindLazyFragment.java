/*
 * Defers subclass data loading to the fragment's first resume rather than its creation.
 */
package com.quavovik.tm_own_find.view.base;

import com.pelnelix.ventures.base.TMFragment;

public abstract class FindLazyFragment extends TMFragment {
    private boolean isFirstLoad = true;

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after loading, so later resumes skip loadLazyData.
        if (isFirstLoad) {
            lazyInit();
            isFirstLoad = false;
        }
    }

    /**
     * 延迟加载
     */
    private void lazyInit() {
        loadLazyData();
    }

    /**
     * 加载数据
     */
    protected abstract void loadLazyData();
}
