/*
 * Wraps a detail response, mapping the JSON data object into details on top of what BaseResult
 * declares.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class InformationDetailsRes extends BaseResult {

    @SerializedName("data")
    public InformationDetails details;
}
