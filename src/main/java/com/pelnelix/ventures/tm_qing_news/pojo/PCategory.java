/*
 * Maps a plate list response into a tree of Category nodes, each with flags, icons, an optional
 * extend style and template config, and children of the same type. Category also has a transient
 * fragmentName that Gson skips in both directions, so it only gets a value from code.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PCategory extends BaseResult {

    @SerializedName("data")
    public List<Category> categoryList;

    public static class Category {

        @SerializedName("plate_id")
        public int plateId;
        /**
         * Filled from the JSON key other_component, not from a key named typeName.
         */
        @SerializedName("other_component")
        public String typeName;
        @SerializedName("is_show")
        public int isShow;
        @SerializedName("is_other")
        public int isOther;
        @SerializedName("other_plate_id")
        public int otherPlateId;
        @SerializedName("other_class_id")
        public int other_class_id;
        @SerializedName("is_grey")
        public int isGrey;
        @SerializedName("url")
        public String url;
        @SerializedName("head_icon")
        public String head_icon;
        @SerializedName("icon")
        public String icon;
        @SerializedName("is_authorize")
        public int isAuthorize;
        @SerializedName("show_list")
        public int showList;

        /**
         * Holds nested categories of the same shape, so the tree goes as deep as the JSON does; it
         * stays null when the children key is absent.
         */
        @SerializedName("children")
        public List<Category> subCategoryList;

        @SerializedName("plate_name")
        public String plateName;

        @SerializedName("extend_style")
        public ExtendStyle extendStyle;

        @SerializedName("template_conf")
        public Config config;

        //fragmentName可以为空
        public transient String fragmentName;
    }

    /**
     * 扩展字段
     * row 当前版块滑动显示最大行数
     * widthHeight 当前版块中宽高比
     * plate_parameter 扩展用
     */
    public static class ExtendStyle {
        @SerializedName("row")
        public int row;
        /**
         * Carried as a string here, so any numeric use must parse it first.
         */
        @SerializedName("widthHeight")
        public String widthHeight;
        @SerializedName("plate_parameter")
        public String plateParameter;
    }

    /**
     * style 模板样式 0默认两列显示
     */
    public static class Config {
        @SerializedName("style")
        public String style;
    }
}
