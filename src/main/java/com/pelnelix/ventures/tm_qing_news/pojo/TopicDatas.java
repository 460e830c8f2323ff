/*
 * Gson model of one column title entry from topic_list: an int id and a name.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class TopicDatas {
    /**
     * id : 23528001
     * name : 111
     */

    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
}
