/*
 * Wraps the response's "data" object as a MenuResp.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

public class Menu extends BaseResult{

    @SerializedName("data")
    public MenuResp menuResp;


}
