package com.pelnelix.ventures.api;

/** The reply envelope {"code":..,"msg":..,"data":..}; data is left as Gson parsed it (a map, list or value). */
public class TMResponse {
    private int code;
    /**
     * The reply may use msg or message. An absent key leaves null, and an absent code leaves 0.
     */
    private String msg;
    private String message;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
