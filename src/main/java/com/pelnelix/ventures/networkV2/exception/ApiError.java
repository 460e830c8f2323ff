/*
 * Lists API result codes as strings: SUCCESS "0", FAIL "-1" and NO_NETWORK "-2", read through
 * getCode.
 */
package com.pelnelix.ventures.networkV2.exception;

public enum ApiError {
    /**
     * 请求成功
     */
    SUCCESS("0"),

    /**
     * 请求失败
     */
    FAIL("-1"),

    /**
     * 暂无网络
     */
    NO_NETWORK("-2");

    private final String code;

    ApiError(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
