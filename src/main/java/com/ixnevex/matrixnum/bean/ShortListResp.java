/*
 * Gson model of the short-video home, with three nested lists mapped to Column, Group and Topic.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The short-video home: its columns, the member's community id, and the groups and topics to show.
 */
public class ShortListResp {
    /**
     * Any of the lists is null when its key is missing.
     */
    @SerializedName("column_list")
    public List<Column> columnList;
    /**
     * A long id, while the group and topic ids are ints.
     */
    @SerializedName("matrix_id")
    public long matrixId;
    @SerializedName("matrix_attr")
    public int matrixAttr;
    @SerializedName("groups")
    public List<Group> groups;
    @SerializedName("topic_list")
    public List<Topic> topicList;

    public static class Column {
        @SerializedName("title")
        public String title;
        /**
         * Each column pairs a display title with an int type.
         */
        @SerializedName("type")
        public int type;
    }

    public static class Group {
        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
        @SerializedName("img")
        public String img;
    }

    public static class Topic {
        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
    }
}
