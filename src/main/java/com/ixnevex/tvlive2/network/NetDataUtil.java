/*
 * Turns a failed request's Throwable into a user-facing message and an error code for network
 * callers. Only DataException carries both a server message and a code.
 */
package com.ixnevex.tvlive2.network;

import com.google.gson.JsonSyntaxException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public class NetDataUtil {
    public static String getMessage(Throwable e) {
        String message;
        if (e instanceof HttpException) {
            // Retrofit's HttpException message holds the HTTP status, such as "HTTP 404 Not
            // Found".
            message = e.getMessage();
        } else if (e instanceof DataException) {
            message = ((DataException) e).getErrorMsg();
        } else if (e instanceof SocketTimeoutException) {
            // 连接超时
            message = "连接超时";
        } else if (e instanceof ConnectException) {
            // 连接失败
            message = "连接失败";
        } else if (e instanceof JsonSyntaxException || e instanceof UnsupportedOperationException) {
            // 解析数据失败
            message = "数据异常";
        } else {
            message = "网络开小差了";
        }
        return message;
    }

    public static int getErrorCode(Throwable e) {
        if (e instanceof DataException) {
            return ((DataException) e).getErrorCode();
        } else {
            // Timeouts, connection failures and parse errors all map to -1, so callers can tell
            // them apart only through getMessage.
            return -1;
        }
    }
}
