/*
 * Turns a failed network call's Throwable into a user-facing message and an error code, testing
 * exception types in order.
 */
package com.pelnelix.ventures.tm_qing_news.network;

import com.google.gson.JsonSyntaxException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public class NetDataUtil {

    public static String getMessage(Throwable e) {

        // An HttpException message carries the status, such as HTTP 404 Not Found. Null or
        // unmatched throwables fall through to the generic message.
        if (e instanceof HttpException) {
            return  e.getMessage();
        } else if (e instanceof DataException) {
            return ((DataException) e).getErrorMsg();
        } else if (e instanceof SocketTimeoutException) {
            return "连接超时";
        } else if (e instanceof ConnectException) {
            return "连接失败";
        } else if (e instanceof JsonSyntaxException || e instanceof UnsupportedOperationException) {
            return "数据异常";
        }
        return "网络开小差了";
    }

    public static int getErrorCode(Throwable e) {

        // -1 is returned for anything that is not a DataException, including null.
        int errorCode = -1;

        if (e instanceof DataException) {
            return ((DataException)e).getErrorCode();
        }

        return errorCode;
    }
}
