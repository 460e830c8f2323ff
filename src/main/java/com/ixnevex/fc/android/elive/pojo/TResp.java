/*
 * Gson sets the private fields from the JSON keys code, msg and data; the class itself offers only
 * getters.
 */
package com.ixnevex.fc.android.elive.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the live platform's answers.
 */
public class TResp<T> {
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String message;
    @SerializedName("data")
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
