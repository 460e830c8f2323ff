/*
 * Holds the discover page's banners, top services and service groups in three lists. The add
 * methods fill them one item at a time, and clear empties all three together.
 */
package com.quavovik.tm_own_find.view.discover_new;

import com.quavovik.tm_own_find.view.discover_new.bean.DiscoverBannerItem;
import com.quavovik.tm_own_find.view.discover_new.bean.DiscoverModelItem;
import com.quavovik.tm_own_find.view.discover_new.bean.DiscoverModelList;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页数据：轮播、置顶服务、分组服务
 */
public class DiscoverModel {
    private final List<DiscoverBannerItem> bannerItems = new ArrayList<>();
    private final List<DiscoverModelItem> topModelItems = new ArrayList<>();
    private final List<DiscoverModelList> modelLists = new ArrayList<>();

    public void clear() {
        bannerItems.clear();
        topModelItems.clear();
        modelLists.clear();
    }

    public void addBannerItem(DiscoverBannerItem item) {
        bannerItems.add(item);
    }

    public void addDiscoverTopModelItem(DiscoverModelItem item) {
        topModelItems.add(item);
    }

    public void addDiscoverModelItem(DiscoverModelList list) {
        modelLists.add(list);
    }

    /**
     * Returns the live list, not a copy, so callers see later adds and clears; it is the only list
     * with a getter.
     */
    public List<DiscoverModelList> getModelLists() {
        return modelLists;
    }
}
