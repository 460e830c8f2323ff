/*
 * Wraps a list response, mapping the JSON data object to an InformationPage.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class InformationRes extends BaseResult {

    @SerializedName("data")
    public InformationPage page;

}
