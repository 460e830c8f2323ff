/*
 * Turns a failed request into a short message for the user by testing its class in a fixed order.
 * It falls back to a generic message when no case matches.
 */
package com.ixnevex.matrixnum.network;

import com.google.gson.JsonSyntaxException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public class NetDataUtil {

    /**
     * The message to show for a failed request.
     */
    public static String getMessage(Throwable e) {
        if (e instanceof HttpException) {
            return e.getMessage();
        } else if (e instanceof DataException) {
            // Shows the msg the server returned with its error code, not the exception's own text.
            return ((DataException) e).getErrorMsg();
        } else if (e instanceof SocketTimeoutException) {
            return "连接超时";
        } else if (e instanceof ConnectException) {
            return "连接失败";
        } else if (e instanceof JsonSyntaxException) {
            return "数据异常";
        }
        // Also reached for a null argument, because instanceof is false for null.
        return "网络开小差了";
    }
}
