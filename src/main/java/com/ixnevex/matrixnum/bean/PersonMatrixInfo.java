/*
 * Response wrapper whose "data" member is parsed into a PersonMatrixDetails; its other members
 * come from BaseResult.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

public class PersonMatrixInfo extends BaseResult {

    @SerializedName("data")
    public PersonMatrixDetails details;

}
