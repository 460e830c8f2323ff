package com.tm.zl01xsq_yrpwrmodule.bases;

/**
 * The server's reply envelope {code, msg, data}; MyGsonConverterFactory turns a code other than
 * 200 into a ResultException, so a parsed entity always carries a success.
 */
public class BaseEntity<T> {
    private int code;
    /**
     * msg has no getter here; a failure's message reaches callers through ResultException.
     */
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
