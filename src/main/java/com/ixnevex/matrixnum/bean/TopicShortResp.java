package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of the short videos of a circle or topic, with whether the user follows it and how many joined.
 */
public class TopicShortResp extends BaseResult {
    /**
     * This data holds the follow state and the join count next to the list. ShortVideoItems
     * carries only a list.
     */
    @SerializedName("data")
    public DataBean databean;

    public static class DataBean {
        @SerializedName("is_follow")
        private int is_follow;
        @SerializedName("join_num")
        private int join_num;
        /**
         * Gson leaves this null when the "list" key is missing, so check for null before
         * iterating.
         */
        @SerializedName("list")
        private List<VideoItem> list;

        public int getIs_follow() {
            return is_follow;
        }

        public int getJoin_num() {
            return join_num;
        }

        public List<VideoItem> getList() {
            return list;
        }
    }
}
