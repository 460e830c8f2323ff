/*
 * Wraps a menu response, mapping the JSON data object to a MenuResp.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class Menu extends BaseResult {

    @SerializedName("data")
    public MenuResp menuResp;

}
