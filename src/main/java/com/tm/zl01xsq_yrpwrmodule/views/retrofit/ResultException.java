package com.tm.zl01xsq_yrpwrmodule.views.retrofit;

/**
 * A reply whose code is not a success: the server's code and message.
 */
public class ResultException extends RuntimeException {
    private final int errCode;
    private final String errMsg;

    public ResultException(int errCode, String errMsg) {
        // The message also becomes the exception's own, so getMessage equals getErrMsg.
        super(errMsg);
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
