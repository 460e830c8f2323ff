/*
 * Holds one campaign popup with fields named in snake_case and read through getters. Only
 * image_url and show_time can be changed afterwards. The class is Serializable, so a popup can be
 * stored or passed as a whole.
 */
package com.pelnelix.ventures.activity.popup.bean;

import java.io.Serializable;

/**
 * One campaign popup of the server's list. Ordered by update_time: a copy updated later ranks
 * higher, so comparing with the stored copy tells whether the popup was edited.
 */
public class ActivityPopupBean implements Serializable, Comparable<ActivityPopupBean> {
    private int id;
    private int position;
    private String title;
    private String image_url;
    private int type;
    private String target;
    private int status;
    private long end_time;
    private long update_time;
    private int show_type;
    private int show_number;
    private int show_time;
    private int is_remind;
    private int is_user_login;

    /**
     * Only update_time is compared, so two copies with equal update times rank as 0 even when
     * other fields differ. A negative result means this copy was updated earlier. Long.compare
     * avoids the overflow that subtracting two longs could cause.
     */
    @Override
    public int compareTo(ActivityPopupBean other) {
        return Long.compare(update_time, other.update_time);
    }

    public int getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }

    public int getStatus() {
        return status;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getShow_type() {
        return show_type;
    }

    public int getShow_number() {
        return show_number;
    }

    public int getShow_time() {
        return show_time;
    }

    public void setShow_time(int show_time) {
        this.show_time = show_time;
    }

    public int getIs_remind() {
        return is_remind;
    }

    public int getIs_user_login() {
        return is_user_login;
    }
}
