/*
 * Gson model of a settings list: the data array holds key and value string pairs, on top of the
 * BaseResult fields.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The media-account settings as key/value pairs.
 */
public class MatrixConfig extends BaseResult {
    @SerializedName("data")
    private List<DataBean> data;

    /**
     * Null when the response has no data array.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("key")
        private String key;
        @SerializedName("value")
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
