/*
 * Gson model holding one integer read from the recentDays key.
 */
package com.ixnevex.tvlive2.data;

import com.google.gson.annotations.SerializedName;

public class TvRadioConfig {
    @SerializedName("recentDays")
    public int recentDays;
}
