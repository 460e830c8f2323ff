/*
 * Gson decodes a month's coin records into this envelope. The data object holds the coin total and
 * a list of entries, and each entry has a type code, an amount and a creation time. The total and
 * the amounts stay strings exactly as the server sent them. The other envelope fields come from
 * BaseResult.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Income or withdrawal records of a month, with the coin total.
 */
public class WithDrawResp extends BaseResult {
    @SerializedName("data")
    public DataBean dataBean;

    public static class DataBean {
        @SerializedName("coin_number")
        private String coin_number;
        @SerializedName("list")
        private List<ListBean> list;

        public String getCoin_number() {
            return coin_number;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            @SerializedName("type")
            private int type;
            @SerializedName("number")
            private String number;
            @SerializedName("create_time")
            private String create_time;

            public int getType() {
                return type;
            }

            public String getNumber() {
                return number;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
