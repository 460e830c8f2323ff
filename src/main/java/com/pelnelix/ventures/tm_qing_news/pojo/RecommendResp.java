/*
 * Wraps a paged recommendation result on top of BaseResult. data holds a RecommendData whose
 * total, totalPage and list of RecommendInfo come from the matching keys.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendResp  extends BaseResult {

    /**
     * "total":"5",             总数
     * "total_page":"9",        总页数
     * "list":[                 首页正文列表
     * <p>
     * },
     */

    public static class RecommendData {
        @SerializedName("total")
        public int total;

        @SerializedName("total_page")
        public int totalPage;

        @SerializedName("list")
        public List<RecommendInfo> infos;
    }

    /**
     * Null when the response carries no data object.
     */
    @SerializedName("data")
    public RecommendData data;


}
