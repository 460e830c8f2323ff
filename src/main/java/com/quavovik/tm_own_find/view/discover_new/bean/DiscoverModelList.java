/*
 * Plain holder for one group of services. The setters store the group's key, style, shown count,
 * name and item list, with no checks between them. The list starts empty and non-null, but
 * setDiscoverModelItems stores whatever reference it is given, null included. The getter hands
 * back that same list, so changes made through either side are shared.
 */
package com.quavovik.tm_own_find.view.discover_new.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组服务：组名、样式、首页显示的个数与全部服务
 */
public class DiscoverModelList {
    private int key;
    private int style;
    private int num;
    private String modelTyeName = "";
    private List<DiscoverModelItem> discoverModelItems = new ArrayList<>();

    public void setKey(int key) {
        this.key = key;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getModelTyeName() {
        return modelTyeName;
    }

    public void setModelTyeName(String modelTyeName) {
        this.modelTyeName = modelTyeName;
    }

    public List<DiscoverModelItem> getDiscoverModelItems() {
        return discoverModelItems;
    }

    public void setDiscoverModelItems(List<DiscoverModelItem> discoverModelItems) {
        this.discoverModelItems = discoverModelItems;
    }
}
