/*
 * One reminder message: id, title, content, push_time as a string, an extend string and a status
 * int. status is the only field with a setter, so it can be changed locally without reparsing.
 */
package com.pelnelix.ventures.usercenter.server.bean;

/**
 * 提醒消息的一条
 */
public class SelfMessageData {

    private int id;
    private String title;
    private String content;
    private String push_time;
    private String extend;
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

    public String getExtend() {
        return extend;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
