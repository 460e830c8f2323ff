/*
 * Gson model for a configuration object. It holds a region flag, up to four plate ids, a plate
 * address and text styling for item titles.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class BottomConfig {
    /**
     * The flag is kept as a String rather than a boolean, so callers compare its text.
     */
    @SerializedName("qinghai_state")
    public String isQingHai;
    /**
     * "fcNewsPlateID": "3",
     * "fcNewsPlateID2": "1",
     * "fcNewsPlateID3": "",
     * "fcNewsPlateID4": "",
     * "fcNewsPlateAddress": "",
     * "itemTitleTextColor": "333333",
     * "textview_space": 14,
     * "textview_letter_space": 0.7
     *
     */
    @SerializedName("fcNewsPlateID")
    public String plateId;
    @SerializedName("fcNewsPlateID2")
    public String plateId2;
    @SerializedName("fcNewsPlateID3")
    public String plateId3;
    @SerializedName("fcNewsPlateID4")
    public String plateId4;
    @SerializedName("fcNewsPlateAddress")
    public String fcNewsPlateAddress;
    /**
     * Sample value "333333" shows hex colour digits without a leading '#'. Any '#' must be added
     * by whoever parses it.
     */
    @SerializedName("itemTitleTextColor")
    public String itemTitleTextColor;
    /**
     * Both spacing values are floats, for example 14 and 0.7 in the sample. This class does not
     * fix any unit for them.
     */
    @SerializedName("textview_space")
    public float textLineSpace;
    @SerializedName("textview_letter_space")
    public float textViewLetterSpace;



}
