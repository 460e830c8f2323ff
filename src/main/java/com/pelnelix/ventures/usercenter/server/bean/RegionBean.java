/*
 * Top level of the region tree: a name and code plus RegionChildrenBean children, which nest
 * further through their own children lists.
 */
package com.pelnelix.ventures.usercenter.server.bean;

import java.util.List;

/**
 * 省级地区
 */
public class RegionBean {

    private String name;
    private String code;
    private List<RegionChildrenBean> children;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public List<RegionChildrenBean> getChildren() {
        return children;
    }
}
