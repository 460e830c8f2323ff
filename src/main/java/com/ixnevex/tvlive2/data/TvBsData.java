/*
 * Server reply carrying a TvShowData under data, plus BaseResult's code and msg.
 */
package com.ixnevex.tvlive2.data;

import com.google.gson.annotations.SerializedName;

public class TvBsData extends BaseResult {

    @SerializedName("data")
    public TvShowData data;

}
