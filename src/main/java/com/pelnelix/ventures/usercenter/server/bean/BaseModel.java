/*
 * Generic response envelope holding code, msg and a data payload of type T, all read through
 * getters only.
 */
package com.pelnelix.ventures.usercenter.server.bean;

/**
 * 接口返回的通用外层 {code, msg, data}
 */
public class BaseModel<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
