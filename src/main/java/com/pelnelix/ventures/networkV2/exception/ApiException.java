/*
 * Unchecked exception that carries a string error code, such as an ApiError code, with its
 * message.
 */
package com.pelnelix.ventures.networkV2.exception;

public class ApiException extends RuntimeException {
    private final String errorCode;

    public ApiException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
