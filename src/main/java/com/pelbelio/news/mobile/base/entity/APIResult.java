/*
 * Holds a server reply as a code, a message and a payload of type T; the fields have getters but
 * no setters.
 */
package com.pelbelio.news.mobile.base.entity;


/**
 * Envelope {code, msg, data}; 200 is success.
 */
public class APIResult<T> {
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
