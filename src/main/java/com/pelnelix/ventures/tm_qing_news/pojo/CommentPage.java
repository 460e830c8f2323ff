/*
 * A page of Comment items read from list, with the total count and total_page. list is null when
 * the key is absent.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentPage {
    @SerializedName("total")
    public int total;
    @SerializedName("total_page")
    public int totalPage;
    @SerializedName("list")
    public List<Comment> list;
}
