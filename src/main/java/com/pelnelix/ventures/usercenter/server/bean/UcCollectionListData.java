/*
 * One favorites entry: title, picture, an int create_time and an extend string. It has no setters,
 * so values are fixed once parsed.
 */
package com.pelnelix.ventures.usercenter.server.bean;

/**
 * 收藏的一条
 */
public class UcCollectionListData {

    private String title;
    private String pic;
    private int create_time;
    private String extend;

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public int getCreate_time() {
        return create_time;
    }

    public String getExtend() {
        return extend;
    }
}
