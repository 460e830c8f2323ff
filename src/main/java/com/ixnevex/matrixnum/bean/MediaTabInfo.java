/*
 * Reads "data" into TabData: a background image string and a list of tabs, each pairing a code
 * with a display name.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MediaTabInfo extends BaseResult{

    @SerializedName("data")
    public TabData data;

    public static class TabData{
        @SerializedName("background")
        public String background; // 背景图

        @SerializedName("tab_list")
        public List<TabList> tabLists;

        public static class TabList{
            @SerializedName("code")
            public String code;
            @SerializedName("name")
            public String name;
        }
    }
}
