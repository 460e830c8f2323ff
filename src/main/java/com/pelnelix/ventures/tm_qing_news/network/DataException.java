package com.pelnelix.ventures.tm_qing_news.network;

import java.io.IOException;

/**
 * Thrown by the response converter when the server answers with an error code.
 */
public class DataException extends IOException {
    private final int errorCode;
    private final String errorMsg;

    /**
     * Extending IOException lets the converter throw this through Converter.convert's signature.
     * The exception message is errorMsg.
     */
    public DataException(int errorCode, String errorMsg) {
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
