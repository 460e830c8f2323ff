/*
 * A ViewPager adapter over a fixed list of views built in advance. Pages are attached to the pager
 * when they are shown and detached when dropped, but they are never recreated.
 */
package com.ixnevex.matrixnum.photo_browse;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter {

    private List<View> viewList = null;

    public MyPagerAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough to match a key to its view.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view stays in viewList after removal, so scrolling back re-adds the same view with
        // its image already loaded.
        container.removeView(viewList.get(position));
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // The superclass returns POSITION_UNCHANGED, so changing viewList and calling
        // notifyDataSetChanged does not rebuild pages that are already shown.
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(viewList.get(position));
        return viewList.get(position);
    }
}
