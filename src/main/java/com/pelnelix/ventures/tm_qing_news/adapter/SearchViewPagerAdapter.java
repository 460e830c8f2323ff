/*
 * Builds one search results page for each SearchItems entry in a ViewPager. getItem reads the
 * entry's type string, picks a fragment class name for it and creates that fragment by class name
 * through Fragment.instantiate, passing the shared search keyword in a Bundle. Types with no match
 * fall back to the info search page, and the page count follows the size of the list given to the
 * constructor.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelnelix.ventures.tm_qing_news.pojo.SearchItems;

import java.util.List;

public class SearchViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference, not copied, so getCount and getItem see later changes to the caller's
     * list once the pager is notified.
     */
    private List<SearchItems> categoryList;
    private Context context;
    /**
     * Fully qualified fragment class names that Fragment.instantiate loads by name, so a name
     * whose class is not in the app fails only when that page is created.
     */
    private static final String SEARCH_INFO = "com.pelnelix.ventures.tm_qing_news.ui.TMSearchFragment";

    private static final String SEARCH_INFO_THEME = "com.pelnelix.ventures.tm_qing_news.ui.TMThemeSearchFragment";
    private static final String SEARCH_VIDEO = "com.pelbelio.news.mobile.live_xm.video.ui.VideoSearchFragment";
    private static final String SEARCH_VIDEO_THEME = "com.pelbelio.news.mobile.live_xm.video.ui.AlbumSearchFragment";
    private static final String SEARCH_MATRIX = "com.ixnevex.matrixnum.ui.MatrixSearchFragment";
    private static final String SEARCH_LIVE = "com.pelbelio.news.mobile.live_xm.video.ui.LiveSearchFragment";
    private static final String SEARCH_ACTIVE = "com.pelnelix.ventures.tm_qing_news.ui.TMSearchActiveFragment";
    private static final String SEARCH_GOODS = "com.pelnelix.ventures.tm_qing_news.ui.TMSearchGoodsFragment";
    private static final String SEARCH_SERVICE = "com.pelnelix.ventures.tm_qing_news.ui.TMSearchServiceFragment";
    private String searchKey;

    public SearchViewPagerAdapter(Context context, FragmentManager fm, List<SearchItems> categoryList, String searchKey) {
        super(fm);
        this.categoryList = categoryList;
        this.context = context;
        this.searchKey = searchKey;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        SearchItems categories = categoryList.get(position);
        Bundle bundle = new Bundle();
        // Every page gets the same keyword under the key "keywords", whatever its type.
        bundle.putString("keywords", this.searchKey);
        if ("info".equals(categories.type)) {
            return Fragment.instantiate(context, SEARCH_INFO, bundle);
        } else if ("info_theme".equals(categories.type)) {
            return Fragment.instantiate(context, SEARCH_INFO_THEME, bundle);
        } else if ("video".equals(categories.type)) {
            return Fragment.instantiate(context, SEARCH_VIDEO, bundle);
        } else if ("video_theme".equals(categories.type)) {
            return Fragment.instantiate(context, SEARCH_VIDEO_THEME, bundle);
        } else if ("matrix".equals(categories.type)) {
            return Fragment.instantiate(context, SEARCH_MATRIX, bundle);
        } else if ("live".equals(categories.type)) {
            return Fragment.instantiate(context, SEARCH_LIVE, bundle);
        } else if ("activity".equals(categories.type)) {
            return Fragment.instantiate(context, SEARCH_ACTIVE, bundle);
        } else if ("commodity".equals(categories.type)) {
            return Fragment.instantiate(context, SEARCH_GOODS, bundle);
        } else if ("serve".equals(categories.type)) {
            return Fragment.instantiate(context, SEARCH_SERVICE, bundle);
        } else {
            return Fragment.instantiate(context, SEARCH_INFO, bundle);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return categoryList == null ? 0 : categoryList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reports every page as no longer present whenever notifyDataSetChanged runs, so the pager
        // removes and re-adds each page instead of keeping it in place.
        return POSITION_NONE;
    }

}
