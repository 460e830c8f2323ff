/*
 * Paged list response: the top-level "data" maps to ManusData, and ManusData's own nested "data"
 * array holds one page of ManusItems. The same object also carries current_page, last_page, total
 * and per_page.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ManuscriptResp extends BaseResult{
    public ManuscriptResp() {
    }

    @SerializedName("data")
    public ManusData manusData;

    public static class ManusData {
        @SerializedName("current_page")
        public int current_page;
        @SerializedName("last_page")
        public int last_page;
        @SerializedName("data")
        public List<ManusItems> manusItemsList;
        @SerializedName("total")
        public int total;
        @SerializedName("per_page")
        public int per_page;
    }

}
