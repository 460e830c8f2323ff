package com.tm.zl01xsq_yrpwrmodule.activitys.others.personal;

import com.tm.zl01xsq_yrpwrmodule.activitys.topic.home.TopicRecyBean;

/**
 * One entry of a profile's activity feed: a note the user posted (is_note 1), or a comment or reply
 * they wrote (is_note 0, with the com_ fields) shown over the note it was written on.
 */
public class personalDongBean extends TopicRecyBean {
    /**
     * Set to 1 for a posted note. Set to 0, the com_ fields hold the comment, and the inherited
     * note fields describe the note it was written on.
     */
    private int is_note;
    private int com_pid;
    private String com_comuser_name;
    private String com_comuser_head_pic;
    private String com_becomuser_name;
    private String com_content;
    private String com_created;

    public int getIs_note() {
        return is_note;
    }

    public int getCom_pid() {
        return com_pid;
    }

    public String getCom_comuser_name() {
        return com_comuser_name;
    }

    public String getCom_comuser_head_pic() {
        return com_comuser_head_pic;
    }

    public String getCom_becomuser_name() {
        return com_becomuser_name;
    }

    public String getCom_content() {
        return com_content;
    }

    public String getCom_created() {
        return com_created;
    }
}
