/*
 * Gson model of a post detail response: the data object becomes Details, whose private fields map
 * one-to-one to JSON keys and are read through getters. Only the like count has a setter, so it
 * alone can change after parsing, and every other value stays as parsed.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One micro-post with its counts, topic, group and tags.
 */
public class MicDetailsResp extends BaseResult {
    /**
     * Null when the response carries no data object.
     */
    @SerializedName("data")
    public Details details;

    public static class Details {
        /**
         * A long id, unlike the int topic and group ids below.
         */
        @SerializedName("id")
        private long id;
        @SerializedName("member_name")
        private String member_name;
        @SerializedName("head_pic")
        private String head_pic;
        @SerializedName("content")
        private String content;
        @SerializedName("img")
        private String img;
        /**
         * position and img are kept as raw strings, with no parsing here.
         */
        @SerializedName("position")
        private String position;
        @SerializedName("create_time")
        private String create_time;
        /**
         * The counts are ints and default to 0 when their keys are missing.
         */
        @SerializedName("scan_num")
        private int scan_num;
        @SerializedName("like_num")
        private int like_num;
        @SerializedName("is_like")
        private int is_like;
        @SerializedName("topic_id")
        private int topic_id;
        @SerializedName("topic_name")
        private String topic_name;
        @SerializedName("group_id")
        private int group_id;
        @SerializedName("group_name")
        private String group_name;
        /**
         * Tags reuse GroupResp entries; the list is null when the key is absent.
         */
        @SerializedName("tag_list")
        private List<GroupResp> tag_list;

        public long getId() {
            return id;
        }

        public String getMember_name() {
            return member_name;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }

        public String getPosition() {
            return position;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getScan_num() {
            return scan_num;
        }

        public int getLike_num() {
            return like_num;
        }

        public void setLike_num(int like_num) {
            // Changes only this local copy; nothing here sends the new value back.
            this.like_num = like_num;
        }

        public int getIs_like() {
            return is_like;
        }

        /**
         * 0 when no topic id was sent.
         */
        public int getTopic_id() {
            return topic_id;
        }

        public String getTopic_name() {
            return topic_name;
        }

        public int getGroup_id() {
            return group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public List<GroupResp> getTag_list() {
            return tag_list;
        }
    }
}
