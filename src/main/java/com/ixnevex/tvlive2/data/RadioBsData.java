/*
 * Server reply whose data object is parsed as RadioTvData, alongside BaseResult's code and msg.
 */
package com.ixnevex.tvlive2.data;

import com.google.gson.annotations.SerializedName;

public class RadioBsData extends BaseResult {

    @SerializedName("data")
    public RadioTvData data;

}
