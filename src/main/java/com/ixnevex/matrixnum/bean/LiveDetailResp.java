/*
 * Gson reads the response's "data" array into a list of Live entries. Each entry holds a title, a
 * view count, a start time, a status int, an id, an h5_url link and a list of Attchments.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveDetailResp {
    @SerializedName("data")
    public List<Live> live;

    public static class Live {
        @SerializedName("title")
        public String title;
        @SerializedName("view_count")
        public int view_count;
        @SerializedName("start_time")
        public String start_time;
        @SerializedName("live_status")
        public int live_status;
        @SerializedName("live_id")
        public int live_id;
        @SerializedName("h5_url")
        public String h5_url;
        /**
         * The JSON key is spelled "attchments", so the annotation value must keep that spelling or
         * the list stays unfilled.
         */
        @SerializedName("attchments")
        public List<Attchments> attchments;
    }
}
