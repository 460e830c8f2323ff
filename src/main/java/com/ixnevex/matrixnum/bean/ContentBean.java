/*
 * Paging counters plus a data list of Matrixlist. The values are taken as sent, as in the sample,
 * where 219 items at 20 per page match 11 total pages.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContentBean {

    /**
     * total_page : 11
     * current_page : 1
     * last_page : 0
     * total_num : 219
     * per_page : 20
     */

    @SerializedName("total_page")
    public int total_page;
    @SerializedName("current_page")
    public int current_page;
    @SerializedName("last_page")
    public int last_page;
    @SerializedName("total_num")
    public int total_num;
    @SerializedName("per_page")
    public int per_page;
    @SerializedName("data")
    public List<Matrixlist> contentLists;

}
