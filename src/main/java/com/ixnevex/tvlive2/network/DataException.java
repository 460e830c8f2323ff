package com.ixnevex.tvlive2.network;

/**
 * A server answer with an error code, thrown by the response converter.
 */
public class DataException extends RuntimeException {
    private final int errorCode;
    private final String errorMsg;

    public DataException(int errorCode, String errorMsg, String json) {
        // errorMsg is also the exception message, so getMessage and getErrorMsg return the same
        // text.
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
