/*
 * Data holder for one comment on a note and the replies under it. Replies live in the children
 * list as ChildrenBean rows, which carry the same com_ fields but keep com_pic_info as an untyped
 * Object, while a top-level comment's pictures are typed ComPicInfoBean items. All three classes
 * implement Serializable, so a whole comment, its replies and its pictures can go into an Intent
 * or Bundle extra together. The class does no checks of its own: every value is whatever was last
 * set, and unset fields stay null or 0.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.detailed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A comment on a note with its replies (children); com_pid is "0" for a comment.
 */
public class DetailedCommentBean implements Serializable {
    /**
     * The comment's id is kept as a String, while the user ids below are ints, so comparing it
     * with a numeric id needs a conversion first.
     */
    private String com_id;
    private String com_note_id;
    /**
     * Settable only; this class has no getter for it, but ChildrenBean exposes its own copy.
     */
    private String com_pid;
    /**
     * Primitive int, so an id that was never set reads as 0, not null.
     */
    private int com_comuser_id;
    private String com_comuser_name;
    private String com_comuser_head_pic;
    private int com_becomuser_id;
    private String com_becomuser_name;
    private String com_becomuser_head_pic;
    private String com_content;
    private String com_created;
    private String com_status;
    /**
     * Primitive int, so it is 0 until setCom_floor is called.
     */
    private int com_floor;
    /**
     * Can stay null when no pictures were set; callers should check before iterating.
     */
    private List<ComPicInfoBean> com_pic_info;
    /**
     * Starts as an empty list and has no setter, so a comment built in code never returns null
     * here.
     */
    private List<ChildrenBean> children = new ArrayList<>();

    public String getCom_id() {
        return com_id;
    }

    public void setCom_id(String com_id) {
        this.com_id = com_id;
    }

    public String getCom_note_id() {
        return com_note_id;
    }

    public void setCom_note_id(String com_note_id) {
        this.com_note_id = com_note_id;
    }

    public void setCom_pid(String com_pid) {
        this.com_pid = com_pid;
    }

    public int getCom_comuser_id() {
        return com_comuser_id;
    }

    public void setCom_comuser_id(int com_comuser_id) {
        this.com_comuser_id = com_comuser_id;
    }

    public String getCom_comuser_name() {
        return com_comuser_name;
    }

    public void setCom_comuser_name(String com_comuser_name) {
        this.com_comuser_name = com_comuser_name;
    }

    public String getCom_comuser_head_pic() {
        return com_comuser_head_pic;
    }

    public void setCom_comuser_head_pic(String com_comuser_head_pic) {
        this.com_comuser_head_pic = com_comuser_head_pic;
    }

    public void setCom_becomuser_id(int com_becomuser_id) {
        this.com_becomuser_id = com_becomuser_id;
    }

    public void setCom_becomuser_name(String com_becomuser_name) {
        this.com_becomuser_name = com_becomuser_name;
    }

    public void setCom_becomuser_head_pic(String com_becomuser_head_pic) {
        this.com_becomuser_head_pic = com_becomuser_head_pic;
    }

    public String getCom_content() {
        return com_content;
    }

    public void setCom_content(String com_content) {
        this.com_content = com_content;
    }

    public String getCom_created() {
        return com_created;
    }

    public void setCom_created(String com_created) {
        this.com_created = com_created;
    }

    public void setCom_status(String com_status) {
        this.com_status = com_status;
    }

    public int getCom_floor() {
        return com_floor;
    }

    public void setCom_floor(int com_floor) {
        this.com_floor = com_floor;
    }

    public List<ComPicInfoBean> getCom_pic_info() {
        return com_pic_info;
    }

    public void setCom_pic_info(List<ComPicInfoBean> com_pic_info) {
        this.com_pic_info = com_pic_info;
    }

    /**
     * Returns the field itself rather than a copy, so adding to or removing from the result
     * changes this comment's reply list directly.
     */
    public List<ChildrenBean> getChildren() {
        return children;
    }

    /** A reply (or, as a posted comment comes back, a new comment); com_pic_info as parsed. */
    public static class ChildrenBean implements Serializable {
        /**
         * The reply's own id; its parent is named in com_pid below.
         */
        private String com_id;
        private String com_note_id;
        private String com_pid;
        private int com_comuser_id;
        private String com_comuser_name;
        private String com_comuser_head_pic;
        private int com_becomuser_id;
        private String com_becomuser_name;
        private String com_becomuser_head_pic;
        private String com_content;
        private String com_created;
        private String com_status;
        private int com_floor;
        /**
         * Declared as Object, so its runtime type is whatever the parser produced; callers must
         * check the type before casting it to a list or anything else.
         */
        private Object com_pic_info;

        public String getCom_id() {
            return com_id;
        }

        public String getCom_note_id() {
            return com_note_id;
        }

        public String getCom_pid() {
            return com_pid;
        }

        public int getCom_comuser_id() {
            return com_comuser_id;
        }

        public String getCom_comuser_name() {
            return com_comuser_name;
        }

        public String getCom_comuser_head_pic() {
            return com_comuser_head_pic;
        }

        public int getCom_becomuser_id() {
            return com_becomuser_id;
        }

        public String getCom_becomuser_name() {
            return com_becomuser_name;
        }

        public String getCom_becomuser_head_pic() {
            return com_becomuser_head_pic;
        }

        public String getCom_content() {
            return com_content;
        }

        public String getCom_created() {
            return com_created;
        }

        public String getCom_status() {
            return com_status;
        }

        public int getCom_floor() {
            return com_floor;
        }

        /**
         * Hands back the untyped value unchanged, with no conversion to ComPicInfoBean.
         */
        public Object getCom_pic_info() {
            return com_pic_info;
        }
    }

    /** A comment's picture with its size in pixels. */
    public static class ComPicInfoBean implements Serializable {
        /**
         * Picture address; width and height are separate ints, so an unset size reads as 0, which
         * any code that computes an aspect ratio from them must allow for.
         */
        private String url;
        private int width;
        private int height;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
