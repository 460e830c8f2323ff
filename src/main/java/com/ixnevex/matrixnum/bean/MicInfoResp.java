/*
 * Paged response: the top-level "data" maps to MicData, and MicData's nested "data" array holds
 * one page of MicInfos. MicData also carries current_page, last_page, total and per_page.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MicInfoResp extends BaseResult{

    @SerializedName("data")
    public MicData micData;

    public static class MicData{
        @SerializedName("current_page")
        public int current_page;
        @SerializedName("last_page")
        public int last_page;
        @SerializedName("data")
        public List<MicInfos> micInfosList;
        @SerializedName("total")
        public int total;
        @SerializedName("per_page")
        public int per_page;
    }
}
