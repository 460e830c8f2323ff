/*
 * A Gson-mapped area tree: each area holds its child areas under the same type.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An area (city) with its districts.
 */
public class AreaList {
    @SerializedName("name")
    public String name;
    @SerializedName("code")
    public String areaCode;
    @SerializedName("children")
    public List<AreaList> childrenList;
    /**
     * Not annotated; it stays false unless it is set in code or sent under the key isChecked.
     */
    public boolean isChecked;
}
