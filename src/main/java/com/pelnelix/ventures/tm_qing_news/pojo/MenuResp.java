/*
 * Maps the menu payload: the matrix id, the effect and identity codes, and a list of menu entries,
 * each a type code with a title.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MenuResp extends BaseResult {

    @SerializedName("matrix_id")
    public int matrix_id;

    @SerializedName("effect")
    public int effect;
    @SerializedName("identity")
    public int identity;
    @SerializedName("menu")
    public List<MenuData> menuDataList;

    public static class MenuData {
        @SerializedName("type")
        public int type;
        @SerializedName("title")
        public String title;

        /**
         * Sets both values at once when an entry is built in code rather than parsed.
         */
        public MenuData(int type, String title) {
            this.type = type;
            this.title = title;
        }
    }

}
