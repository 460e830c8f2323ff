package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A page of videos of a plate or of a search.
 */
public class VideoListRes extends BaseResult {
    public Page page;

    public static class Page {
        @SerializedName("total_page")
        public int totalPage;
        /**
         * Filled for a plate's page. Search replies fill datas instead, so either list can be
         * null.
         */
        public List<VideoItem> list;
        /** The results of a search. */
        public List<VideoItem> datas;
    }
}
