/*
 * Paged reply of TvShowList entries: data holds the current page's list plus current_page,
 * per_page, total and last_page.
 */
package com.ixnevex.tvlive2.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TvShowResp extends BaseResult {

    @SerializedName("data")
    public TvShow tvShow;


    public static class TvShow {
        @SerializedName("current_page")
        public int current_page;
        /**
         * Stays null when the reply has no list key, because Gson leaves the field unset.
         */
        @SerializedName("list")
        public List<TvShowList> list;
        @SerializedName("per_page")
        public int per_page;
        @SerializedName("total")
        public int total;
        @SerializedName("last_page")
        public int last_page;
    }

}
