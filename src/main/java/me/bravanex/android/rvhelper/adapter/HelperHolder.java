/*
 * Row holder that caches child views looked up by id, so repeated binds do not search the view
 * tree again.
 */
package me.bravanex.android.rvhelper.adapter;

import android.util.SparseArray;
import android.view.View;

public final class HelperHolder<T> extends BaseHelperHolder<T> {
    private SparseArray<View> mViewsCache = new SparseArray<>();

    public HelperHolder(View rootView) {
        super(rootView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        V view  = (V) mViewsCache.get(id);
        if (view == null) {
            view = (V) this.itemView.findViewById(id);
            // A missing id caches null, so the search repeats on every call for that id.
            mViewsCache.put(id, view);
        }
        return view;
    }

}
