/*
 * Holds a topic's id, name and count. It is Serializable with no declared serialVersionUID, so the
 * JVM derives one from the class shape.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TopicResp implements Serializable {

    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("num")
    public int num;
}
