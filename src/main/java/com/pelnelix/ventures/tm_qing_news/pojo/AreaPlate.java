/*
 * Gson model for a response that pairs one area with a paged list of Information items. The two
 * are nested under data as DataBean, with the area held as AreaBean. code and message are
 * inherited from BaseResult.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AreaPlate extends BaseResult {


    @SerializedName("data")
    public DataBean data;

    public static class DataBean {
        /**
         * area : {"code":"","desc":"","id":123,"name":"","pcodes":"0,","pid":0,"pids":"0,"}
         * total_page : 1
         */

        @SerializedName("area")
        public AreaBean areaBean;
        /**
         * Number of pages as the server reports it. Nothing here checks it against the size of the
         * list.
         */
        @SerializedName("total_page")
        public int totalPage;
        /**
         * Filled from the key list rather than a key named after the field. It is null when the
         * key is absent.
         */
        @SerializedName("list")
        public List<Information> informations;

        public static class AreaBean {
            /**
             * code :
             * desc :
             * id : 123
             * name :
             * pcodes : 0,
             * pid : 0
             * pids : 0,
             */

            @SerializedName("code")
            public String code;
            @SerializedName("desc")
            public String desc;
            @SerializedName("id")
            public int id;
            @SerializedName("name")
            public String name;
            /**
             * pcodes and pids are kept as raw text such as the sample "0,", trailing comma
             * included. Any splitting of that text is left to callers.
             */
            @SerializedName("pcodes")
            public String pcodes;
            /**
             * pid is an int here, while AreaResp stores pid as a String.
             */
            @SerializedName("pid")
            public int pid;
            @SerializedName("pids")
            public String pids;
        }
    }
}
