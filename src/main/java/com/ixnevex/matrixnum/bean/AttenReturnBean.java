/*
 * Adds a data object, mapped to Matrixlist, to the shared code and message fields.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

public class AttenReturnBean extends BaseResult{

    /**
     * code : 0
     * msg :
     * data : {}
     */

    @SerializedName("data")
    public Matrixlist data;
}
