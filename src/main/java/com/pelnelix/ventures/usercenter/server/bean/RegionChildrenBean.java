/*
 * A region node below the top level. children uses this same type, so the lower levels form a
 * recursive tree with no fixed depth.
 */
package com.pelnelix.ventures.usercenter.server.bean;

import java.util.List;

/**
 * 市 / 区级地区
 */
public class RegionChildrenBean {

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
