/*
 * Generic paged response in which code and msg sit at top level and data wraps the page counters
 * plus an item payload of type T. It does not extend BaseResult, so it declares its own code and
 * message.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class BasePage<T> {

    /**
     * current_page : 1
     * last_page : 5
     * per_page : 1
     * total : 5
     */

    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String message;
    @SerializedName("data")
    public Datas<T> data;

    /**
     * Datas is nested under an outer data key and holds its own inner data key for T. With the
     * documented sample, per_page 1 and total 5 give last_page 5. Gson can only resolve T when the
     * caller passes the full parameterized type, for example through a TypeToken. Otherwise the
     * payload becomes generic maps and lists.
     */
    public static class Datas<T> {
        @SerializedName("current_page")
        public int current_page;

        @SerializedName("last_page")
        public int last_page;
        @SerializedName("per_page")
        public int per_page;
        @SerializedName("total")
        public int total;
        @SerializedName("data")
        public T data;
    }


}
