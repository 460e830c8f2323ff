package com.pelnelix.ventures.bean;

/** The reply to a validate-code request. */
public class TMValidateCode {
    /**
     * Stays 0 when the reply has no "code" key.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
