/*
 * A generic paging block: counters for pages and totals, a data list of T, and an extra comment
 * count.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @Des 圈子主题实体
 */
public class CircleTopicResp<T> {

    /**
     * total_page : 0
     * current_page : 0
     * last_page : 0
     * total_num : 0
     * per_page : 0
     * data : []
     */

    @SerializedName("total_page")
    public int total_page;
    @SerializedName("current_page")
    public int current_page;
    @SerializedName("last_page")
    public int last_page;
    @SerializedName("total_num")
    public int total_num;
    /**
     * The keys total and total_num are mapped to separate fields; either may be missing from the
     * JSON, and a missing one stays 0.
     */
    @SerializedName("total")
    public int total;
    @SerializedName("per_page")
    public int per_page;
    @SerializedName("data")
    public List<T> getData;
    /**
     * Description 圈子留言实体 评论数量
     */
    @SerializedName("comment_num")
    public int commentNum;
}
