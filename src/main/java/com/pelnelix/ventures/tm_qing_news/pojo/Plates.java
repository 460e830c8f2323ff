/*
 * Models the column list response read by Gson. The top-level data array becomes plateList, a list
 * of Plate entries. Each entry's nested template_conf and extend_style objects become TemplateConf
 * and ExtendStyle, and its topic, information and matrix arrays become lists of other model types.
 * Fields are filled through the key in their @SerializedName, so a Java field can be renamed
 * freely, but changing a key string stops that value from being read. The class extends BaseResult
 * and adds only the data payload.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Plates extends BaseResult {

    /**
     * One column entry. Gson skips the transient discoverPageIndex in both directions, so it holds
     * 0 after parsing until app code assigns it.
     */
    public static class Plate {

        /**
         * 新增字段，用于判断当前栏目是否为发现的子栏目
         */
        public transient int discoverPageIndex;

        /**
         * plate_id : 13005
         * plate_name : test
         * icon : ic_plate_default@2x.png
         * head_icon : 片区头图
         * template_conf : {"style":"3","limit":"2-1-1-1"}
         * other_component : 0001|0010|0120|1000
         * banner_style : 6
         * slide : 1
         * banner_proportion : 1:2
         * extend_style : {"num_in_screen":"3.3","row":"2","col":"3","is_more":1,"more_android_param":"xxxxx?ak=xxxxx","more_android_url":"www.baidu.com","dynamic_rate":"1:2","widthHeight":"100:100","kuaixun_is_shadow":1,"kuaixun_proportion":"2:1","is_title_shown":1,"is_video_detail":"0","forbid_scroll":"0"}
         * topic_list : [{"id":23528001,"name":"111"},{"id":23528001,"name":"111"},{"id":23528001,"name":"111！！！"}]  //栏目title集合
         * is_show_header : 1  //0不展示，1：展示
         * information_list : [{"information_id":130003,"information_title":"xxxxxxxx","author":"xxxxx","pic_type":1,"information_title_img":null,"information_title_img1":null,"information_title_img2":null,"information_create_time":"2018-08-02 17:00:00"}]
         */

        @SerializedName("plate_id")
        public int plateId;
        @SerializedName("plate_name")
        public String plateName;
        @SerializedName("icon")
        public String icon;
        @SerializedName("head_icon")
        public String headIcon;
        /**
         * Nested object parsed into TemplateConf. In the sample its values arrive as strings such
         * as "3" and "2-1-1-1".
         */
        @SerializedName("template_conf")
        public TemplateConf templateConf;
        /**
         * Kept as the raw string, for example "0001|0010|0120|1000", with no splitting here.
         */
        @SerializedName("other_component")
        public String otherComponent;
        @SerializedName("banner_style")
        public int bannerStyle;
        @SerializedName("slide")
        public int slide;
        /**
         * Ratio text such as "1:2", not parsed here.
         */
        @SerializedName("banner_proportion")
        public String bannerProportion;
        @SerializedName("extend_style")
        public ExtendStyle extendStyle;
        @SerializedName("is_show_header")
        public int isShowHeader;
        @SerializedName("topic_list")
        public List<TopicDatas> topicList;
        /**
         * The information_list array maps to this field as Information objects.
         */
        @SerializedName("information_list")
        public List<Information> serviceLists;
        /**
         * back_color and recommend_matrix_list are not in the sample above; when a key is absent,
         * Gson leaves the field null.
         */
        @SerializedName("back_color")
        public String backColor;
        @SerializedName("recommend_matrix_list")
        public List<MatrixListInfo> matrixListInfos;
    }

    public static class TemplateConf {
        /**
         * style : 3
         * limit : 2-1-1-1
         */

        @SerializedName("style")
        public String style;
        /**
         * Dash-separated text such as "2-1-1-1", stored unparsed.
         */
        @SerializedName("limit")
        public String limit;
    }

    public static class ExtendStyle {
        /**
         * num_in_screen : 3.3
         * row : 2
         * col : 3
         * more_android_param : aaa?ak=12345
         * more_android_url : android/live
         * dynamic_rate 动态图宽:高=dynamic_rate 1:1 宽高相等
         * widthHeight 动态图宽度:高度，对固定宽高有效
         * kuaixun_is_shadow 0:不显示阴影 1：显示阴影（只针对快讯样式card和快讯样式banner）
         * kuaixun_proportion 快讯背景比例 4:3/16:9/1:1
         * is_title_shown 快讯内容区（正片表头）(0:不可见;1:可见) 页面:800110:快讯列表入口等页面（子分类页面）
         */

        @SerializedName("num_in_screen")
        public double numInScreen;
        /**
         * row and col are strings, so any arithmetic on them needs parsing first.
         */
        @SerializedName("row")
        public String row;
        @SerializedName("col")
        public String col;
        @SerializedName("is_more")
        public int isMore;
        @SerializedName("more_android_param")
        public String moreAndroidParam;
        @SerializedName("more_android_url")
        public String moreAndroidUrl;

        /**
         * Width:height text, so "1:1" means equal sides.
         */
        @SerializedName("dynamic_rate")
        public String dynamicRate;
        @SerializedName("widthHeight")
        public String widthHeight;
        @SerializedName("kuaixun_is_shadow")
        public int kuaixunIsShadow;
        @SerializedName("kuaixun_proportion")
        public String kuaixunProportion;
        @SerializedName("is_title_shown")
        public int isTitleShown;
        @SerializedName("is_video_detail")
        public int isVideoDetail;
        @SerializedName("forbid_scroll")
        public int forbid_scroll;
    }

    /**
     * Null when the response has no data key, and an empty list when data is [].
     */
    @SerializedName("data")
    public List<Plate> plateList;


}
