/*
 * Topic page model holding paging totals, a list of Information items and theme_info. Gson keeps
 * theme_info as a raw JsonElement rather than parsing it into the nested Info class.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Theme {

    public static class Info {
        /**
         * theme_name : 专题名称
         * key_words : 关键字
         * description : 专题描述
         * theme_img : 专题头图
         * theme_content_img : 专题内容图
         */

        @SerializedName("theme_name")
        public String themeName;
        @SerializedName("key_words")
        public String keyWords;
        @SerializedName("description")
        public String description;
        @SerializedName("theme_img")
        public String themeImg;
        @SerializedName("theme_content_img")
        public String contentImg;
    }

    /**
     * total : 5                    总数
     * total_page : 9               总页数
     * theme_info : {}              专题详情
     * list : [                     首页正文列表
     */

    @SerializedName("total")
    public int total;
    @SerializedName("total_page")
    public int totalPage;
    /**
     * Gson stores this subtree unparsed, and the sample shows an empty object. Turning it into
     * Info needs a separate step, such as Gson.fromJson(info, Info.class).
     */
    @SerializedName("theme_info")
    public JsonElement info;
    @SerializedName("list")
    public List<Information> list;
}
