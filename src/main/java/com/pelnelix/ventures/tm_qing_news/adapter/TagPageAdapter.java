/*
 * Pages one TagFragment per tag, built from the tag id. A null list gives zero pages, and
 * returning POSITION_NONE makes each data change recreate every page.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelnelix.ventures.tm_qing_news.pojo.NewsTag;
import com.pelnelix.ventures.tm_qing_news.ui.TagFragment;

import java.util.List;

public class TagPageAdapter extends FragmentPagerAdapter {
    private List<NewsTag> mTagList;

    public TagPageAdapter(FragmentManager fm, List<NewsTag> list) {
        super(fm);
        mTagList = list;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        NewsTag tag = mTagList.get(position);
        // Only the tag's id reaches the fragment.
        return TagFragment.newInstance(tag.id);
    }

    @Override
    public int getCount() {
        return mTagList != null ? mTagList.size() : 0;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
