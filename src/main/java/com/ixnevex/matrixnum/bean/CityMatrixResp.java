/*
 * Extends the shared result with a data block that holds one area record and a list of Matrixlist
 * entries.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @Des 基层单位专区实体
 */

public class CityMatrixResp extends BaseResult {

    @SerializedName("data")
    public DataBean data;

    public static class DataBean {
        @SerializedName("area")
        public AreaBean areaBean;
        @SerializedName("list")
        public List<Matrixlist> matrixList;

        public static class AreaBean {

            /**
             * id : 1291
             * pid : 1290
             * name : 开平市
             * desc : 开平新闻网开平新闻网开平新闻网
             * pids : 0,any
             * code : 152
             */

            @SerializedName("id")
            public int id;
            @SerializedName("pid")
            public int pid;
            @SerializedName("name")
            public String name;
            @SerializedName("desc")
            public String desc;
            /**
             * The pids field is kept as a raw string, as in the sample 0,any, and nothing here
             * splits it.
             */
            @SerializedName("pids")
            public String pids;
            /**
             * The code field is a String, so a numeric value is held as text and not parsed.
             */
            @SerializedName("code")
            public String code;
        }
    }
}
