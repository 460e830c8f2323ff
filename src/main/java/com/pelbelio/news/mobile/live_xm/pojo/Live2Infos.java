/*
 * Pairs one Template from the template key with the list key's Live2Details entries; Template also
 * nests a TemplateConf holding style and limit as strings.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Live2Infos {

    @SerializedName("template")
    public Template template;

    @SerializedName("list")
    public List<Live2Details>  details;


    public static class Template {
        // 模板名称
        @SerializedName("name")
        public String name;
        // 模板id
        @SerializedName("id")
        public int id;
        // 模板背景颜色
        @SerializedName("back_color")
        public String backColor;
        // 模板顶部图片
        @SerializedName("top_img")
        public String topImg;
        @SerializedName("show_top")
        public int showTop;
        @SerializedName("pid")
        public int pid;

        @SerializedName("template_conf")
        public TemplateConf templateConf;

        public static class TemplateConf {

            @SerializedName("style")
            public String style;

            /**
             * Gson's String adapter also accepts a JSON number, so limit: 10 arrives as "10", and
             * callers that need a count must parse it.
             */
            @SerializedName("limit")
            public String limit;
        }

    }


}
