/*
 * Extends the shared result with a data array of member records, each holding an id, an avatar
 * link and a nickname.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @Des 媒体实体
 */

public class FllowResp extends BaseResult {

    /**
     * code : 0
     * msg :
     */

    @SerializedName("data")
    public List<Fans> fansList;

    public static class Fans {

        @SerializedName("member_id")
        public int member_id;
        /**
         * The JSON key head_pic fills the field head_picl.
         */
        @SerializedName("head_pic")
        public String head_picl;
        @SerializedName("member_nickname")
        public String member_nickname;
    }
}
