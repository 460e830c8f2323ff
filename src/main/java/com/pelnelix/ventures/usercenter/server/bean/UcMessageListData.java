/*
 * One system-notice entry: id, title, content, push_time, url and a status int. status is the only
 * mutable field, changed through setStatus without reparsing.
 */
package com.pelnelix.ventures.usercenter.server.bean;

/**
 * 系统通知的一条
 */
public class UcMessageListData {

    private int id;
    private String title;
    private String content;
    private String push_time;
    private String url;
    private int status;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPush_time() {
        return push_time;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
