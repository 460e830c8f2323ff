/*
 * Describes one plate: a name, its Matrixlist entries and a template style string.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MatixDataBean {

    public int plateId;
    @SerializedName("plate_name")
    public String plate_name;
    @SerializedName("list")
    public List<Matrixlist> matrix_list;
    @SerializedName("template_conf")
    public TemplateConf templateConf;

    public static class TemplateConf {
        @SerializedName("style")
        public String style;
    }

}
