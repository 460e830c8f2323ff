/*
 * Holds a result page with totals; items may arrive under the list key or the data key, each
 * filling its own field.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InformationPage {

    @SerializedName("total")
    public int total;
    @SerializedName("total_page")
    public int totalPage;
    @SerializedName("list")
    public List<Information> list;
    @SerializedName("data")
    public List<Information> datas;
}
