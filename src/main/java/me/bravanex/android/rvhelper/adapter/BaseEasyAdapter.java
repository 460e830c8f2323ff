/*
 * Adapter base whose holders are plain HelperHolder instances; subclasses pass a layout id and
 * implement convert.
 */
package me.bravanex.android.rvhelper.adapter;

import android.view.View;

public abstract class BaseEasyAdapter<T> extends BaseHelpHolderAdapter<T, HelperHolder<T>> {

    public BaseEasyAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected HelperHolder<T> onCreateHelpHolder(View rootView) {
        return new HelperHolder<>(rootView);
    }

}
