/*
 * Data holder for one row of the flattened topic list. level decides the row kind, and the cate_
 * fields hold the topic, left null when a row has no topic. Both a full constructor and setters
 * are offered, so rows can be built at once or filled in step by step.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.topic.topicAdd;

/**
 * One row of the topic list: level 1 a section header, 2 a followed topic, 3 another topic.
 */
public class TopicAddsBean {
    /**
     * Not checked against 1 to 3 here; any other value passes through unchanged.
     */
    private int level;
    private String cate_id;
    private String cate_name;
    private String cate_pic;
    private String cate_description;

    /**
     * Leaves level at 0 and every String null until set.
     */
    public TopicAddsBean() {
    }

    /**
     * Argument order is level, id, name, picture, description; for example, new TopicAddsBean(2,
     * id, name, pic, desc) gives a followed-topic row.
     */
    public TopicAddsBean(int level, String cate_id, String cate_name, String cate_pic, String cate_description) {
        this.level = level;
        this.cate_id = cate_id;
        this.cate_name = cate_name;
        this.cate_pic = cate_pic;
        this.cate_description = cate_description;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getCate_pic() {
        return cate_pic;
    }

    public void setCate_pic(String cate_pic) {
        this.cate_pic = cate_pic;
    }

    public String getCate_description() {
        return cate_description;
    }

    public void setCate_description(String cate_description) {
        this.cate_description = cate_description;
    }
}
