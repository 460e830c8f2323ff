/*
 * Extends the shared code and message result with a paged data block, whose inner data array maps
 * to a list of MatrixInfo.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AttentionBean extends BaseResult {

    /**
     * code : 0
     * msg :
     */

    @SerializedName("data")
    public Attent attent;

    public static class Attent {
        /**
         * total_page : 0
         * current_page : 0
         * last_page : 0
         * total_num : 0
         * per_page : 0
         * data : []
         */

        @SerializedName("total_page")
        public int total_page;
        @SerializedName("current_page")
        public int current_page;
        @SerializedName("last_page")
        public int last_page;
        @SerializedName("total_num")
        public int total_num;
        @SerializedName("per_page")
        public int per_page;
        /**
         * The JSON key here is data again, one level below the outer data key that fills attent.
         */
        @SerializedName("data")
        public List<MatrixInfo> matrixInfos;
    }
}
