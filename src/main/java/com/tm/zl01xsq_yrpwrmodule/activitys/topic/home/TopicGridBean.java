/*
 * Data holder for one topic tile of the home grid: its id, name and picture address, all as
 * Strings with getters only.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.topic.home;

/**
 * A topic tile of the home grid.
 */
public class TopicGridBean {
    private String cate_id;
    private String cate_name;
    private String cate_pic;

    public String getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public String getCate_pic() {
        return cate_pic;
    }
}
