/*
 * Gson fills a typed group with an id, a name and an icon, plus a list of flat entries, each an
 * id, a name and a logo.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @Des 专区媒资实体
 */

public class AreaMedia {

    /**
     * type_name : 赛事活动
     */

    @SerializedName("type_name")
    public String typeName;
    @SerializedName("type_icon")
    public String typeIcon;
    @SerializedName("list")
    public List<Media> list;

    /**
     * Declared after the list, but Gson matches fields by key, so the order of keys in the JSON
     * does not matter.
     */
    @SerializedName("type_id")
    public int typeId;

    public static class Media {

        @SerializedName("matrix_id")
        public int matrixId;
        @SerializedName("matrix_name")
        public String matrixName;
        @SerializedName("matrix_logo")
        public String matrixLogo;
    }
}
