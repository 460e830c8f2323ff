/*
 * Data holder for one note shown in a feed: author, topic, text, picture or video media, counters
 * and timestamps. Pictures come as a list of ContentPicInfoBean, and a video's cover uses the same
 * shape through VedioThumbBean. personalDongBean extends this class, so feed rows and profile
 * activity entries share these fields.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.topic.home;

import java.util.List;

/**
 * One note in a feed (topic, picked, friend circle, a topic's page).
 */
public class TopicRecyBean {
    /**
     * The note's id is a String, while note_user_id is an int, so the two need different
     * comparisons.
     */
    private String note_id;
    /**
     * Author's member id; 0 when unset because the field is primitive.
     */
    private int note_user_id;
    private String cate_id;
    private String cate_name;
    private String content_words;
    private String content_vedio_path;
    /**
     * A numeric flag rather than a boolean; it is left to callers to read it and choose between
     * the video cover and the picture list.
     */
    private int is_vedio;
    /**
     * Counters are primitive ints and read as 0 until set.
     */
    private int read;
    private int hits;
    private int comment_num;
    /**
     * Kept apart from hits; setSelf_hit and setHits are independent, so a caller changing one must
     * update the other itself.
     */
    private int self_hit;
    private String note_created;
    private String note_status;
    private String member_nickname;
    private String head_pic;
    /**
     * Null when unset; callers should check before using it, including for notes that have
     * pictures.
     */
    private VedioThumbBean vedio_thumb;
    /**
     * Can be null or empty; no default list is created here.
     */
    private List<ContentPicInfoBean> content_pic_info;

    public String getNote_id() {
        return note_id;
    }

    public void setNote_id(String note_id) {
        this.note_id = note_id;
    }

    public int getNote_user_id() {
        return note_user_id;
    }

    public void setNote_user_id(int note_user_id) {
        this.note_user_id = note_user_id;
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

    public String getContent_words() {
        return content_words;
    }

    public void setContent_words(String content_words) {
        this.content_words = content_words;
    }

    /**
     * Settable only; this class has no getter for it.
     */
    public void setContent_vedio_path(String content_vedio_path) {
        this.content_vedio_path = content_vedio_path;
    }

    public int getIs_vedio() {
        return is_vedio;
    }

    public void setIs_vedio(int is_vedio) {
        this.is_vedio = is_vedio;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getSelf_hit() {
        return self_hit;
    }

    public void setSelf_hit(int self_hit) {
        this.self_hit = self_hit;
    }

    public String getNote_created() {
        return note_created;
    }

    public void setNote_created(String note_created) {
        this.note_created = note_created;
    }

    public String getNote_status() {
        return note_status;
    }

    public void setNote_status(String note_status) {
        this.note_status = note_status;
    }

    public String getMember_nickname() {
        return member_nickname;
    }

    public void setMember_nickname(String member_nickname) {
        this.member_nickname = member_nickname;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public VedioThumbBean getVedio_thumb() {
        return vedio_thumb;
    }

    public void setVedio_thumb(VedioThumbBean vedio_thumb) {
        this.vedio_thumb = vedio_thumb;
    }

    public List<ContentPicInfoBean> getContent_pic_info() {
        return content_pic_info;
    }

    public void setContent_pic_info(List<ContentPicInfoBean> content_pic_info) {
        this.content_pic_info = content_pic_info;
    }

    /** A video's cover picture. */
    public static class VedioThumbBean extends ContentPicInfoBean {
    }

    /** One picture of a note, with its size in pixels. */
    public static class ContentPicInfoBean {
        /**
         * Address plus pixel size; a size that was never set reads as 0.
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
