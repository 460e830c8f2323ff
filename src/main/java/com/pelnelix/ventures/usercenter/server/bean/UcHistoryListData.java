/*
 * One browsing-history entry: the fields parsed from the server plus two flags, is_title and
 * selected, that callers set on each row.
 */
package com.pelnelix.ventures.usercenter.server.bean;

/**
 * 浏览历史的一条
 */
public class UcHistoryListData {

    private int footprint_id;
    private String title;
    private String pic;
    private String app_id;
    private int create_time;
    private String extend;
    /**
     * is_title is only written through setIs_title; this class exposes no getter for it.
     */
    private boolean is_title;
    /**
     * selected holds each row's selection state and stays false after parsing unless the JSON
     * carries it.
     */
    private boolean selected;

    public int getFootprint_id() {
        return footprint_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getApp_id() {
        return app_id;
    }

    public int getCreate_time() {
        return create_time;
    }

    public String getExtend() {
        return extend;
    }

    public void setIs_title(boolean is_title) {
        this.is_title = is_title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
