/*
 * Paged comment reply: data holds a list of CommListData together with total and total_page
 * values, on top of code and msg.
 */
package com.ixnevex.tvlive2.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TvCommData extends BaseResult {

    @SerializedName("data")
    public CommData commData;

    public static class CommData {
        @SerializedName("list")
        public List<CommListData> commDataList;
        @SerializedName("total")
        public int total;
        @SerializedName("total_page")
        public int total_page;
    }

}
