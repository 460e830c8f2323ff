/*
 * Data holder for one of the reporter's own lives, with fields in snake_case. It has a title, a
 * status, start and end times, a push URL and one attachment. Every field has a getter and none
 * has a setter.
 */
package com.pelbelio.news.mobile.base.entity;


/**
 * One live of the reporter's own history (status 0 not started, 1 live, 2 ended).
 */
public class History {
    private int id;
    private String title;
    private int status;
    private String start_time;
    private String end_time;
    private String push_url;
    /**
     * Reuses Live's nested bean, so this cover is read through getUrl() just as a Live's
     * attachments are.
     */
    private Live.AttchmentsBean attachment;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getPush_url() {
        return push_url;
    }

    public Live.AttchmentsBean getAttachment() {
        return attachment;
    }

}
