/*
 * Serializable item whose JSON keys id and title map to fuc_id and fuc_name.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PersonList implements Serializable {
    @SerializedName("id")
    public int fuc_id;// 个人中心功能id
    @SerializedName("title")
    public String fuc_name;// 标题
}
