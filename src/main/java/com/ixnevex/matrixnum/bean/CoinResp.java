/*
 * Gson model of a gold-coin record list, read from the response's data array on top of the
 * BaseResult fields.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of gold-coin records.
 */
public class CoinResp extends BaseResult {
    @SerializedName("data")
    public List<GoldCoin> goldCoin;

    /**
     * One record: a numeric type, plus an amount and a creation time that are both kept as the
     * strings received.
     */
    public static class GoldCoin {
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
