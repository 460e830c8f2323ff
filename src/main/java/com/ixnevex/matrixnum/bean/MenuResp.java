/*
 * Holds a matrix id, a list of MenuData entries (each a type code and a title), an identity int
 * and an effect int.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MenuResp {

    // 媒体号id
    @SerializedName("matrix_id")
    public int matrix_id;
    // 自定义服务
    @SerializedName("menu")
    public List<MenuData> menuDataList;
    @SerializedName("identity")
    public int identity;
    @SerializedName("effect")
    public int effect;// 下拉刷新样式

    public static class MenuData {

        @SerializedName("type")
        public int type;
        @SerializedName("title")
        public String title;

        /**
         * The two-argument constructor lets entries be built directly in code as well as through
         * Gson.
         */
        public MenuData(int type, String title) {
            this.type = type;
            this.title = title;
        }
    }
}
