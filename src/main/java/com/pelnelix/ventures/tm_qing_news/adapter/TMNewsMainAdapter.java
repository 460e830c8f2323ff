/*
 * Pages one fragment per category, each made by CategoryHelper.newInstance from the context, the
 * category and an optional type, which stays null with the three-argument constructor. resetData
 * replaces the list contents in place. getItemPosition and getItemId make the pager rebuild its
 * pages and look up cached fragments by the category's plateId instead of by index.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelnelix.ventures.tm_qing_news.common.CategoryHelper;
import com.pelnelix.ventures.tm_qing_news.pojo.PCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻页面的主框架
 */
public class TMNewsMainAdapter extends FragmentPagerAdapter {
    private List<PCategory.Category> categoryList;
    private Context context;
    private String type;//类型

    public List<PCategory.Category> getCategoryList() {
        return categoryList;
    }

    public TMNewsMainAdapter(Context context, FragmentManager supportFragmentManager, List<PCategory.Category> categoryList) {
        super(supportFragmentManager);
        this.categoryList = categoryList;
        this.context = context;
    }

    public TMNewsMainAdapter(Context context, FragmentManager supportFragmentManager, List<PCategory.Category> categoryList, String type) {
        super(supportFragmentManager);
        this.categoryList = categoryList;
        this.context = context;
        this.type=type;
    }

    /**
     * Copies the new data first so that passing the adapter's own list does not empty it on clear;
     * it does nothing if either list is null.
     */
    public void resetData(List<PCategory.Category> categoryListTemp){
        if (categoryList != null && categoryListTemp!=null){
            List<PCategory.Category> copy = new ArrayList<>(categoryListTemp);
            categoryList.clear();
            categoryList.addAll(copy);
            notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getItem(int position) {
        PCategory.Category categoryMap = categoryList.get(position);
        return CategoryHelper.newInstance(context, categoryMap, type);
    }

    @Override
    public int getCount() {
        return categoryList == null ? 0 : categoryList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes every notifyDataSetChanged drop and re-instantiate all pages.
        return POSITION_NONE;
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags its fragments with this id, so a category keeps its fragment
        // when its index changes.
        return categoryList != null ? categoryList.get(position).plateId : position;
    }
}
