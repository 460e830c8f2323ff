/*
 * Response whose data is a list of key/value settings items.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import java.util.List;

/**
 * Matrix settings as key/value pairs.
 */
public class MatrixConfig extends BaseResult {
    /**
     * Left null by Gson when the response has no data field.
     */
    private List<Item> data;

    public List<Item> getData() {
        return data;
    }

    public static class Item {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
