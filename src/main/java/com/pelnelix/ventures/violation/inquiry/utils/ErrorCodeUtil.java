/*
 * Maps a traffic-authority result code string to a fixed Chinese message through a chain of exact
 * string comparisons; it holds no state, so any caller can use the static method directly.
 */
package com.pelnelix.ventures.violation.inquiry.utils;

/**
 * 交管code
 */
public class ErrorCodeUtil {

    /**
     * 返回信息
     */
    public static String getErrorInfo(String code) {
        String info = "";

        // Comparing with the literal on the left means a null code never throws and simply falls
        // through to the final branch.
        if ("1000".equals(code)) {
            info = "系统故障";
        } else if ("1001".equals(code)) {
            info = "传入参数不合法";
        } else if ("1003".equals(code)) {
            info = "缺少查询所需信息";
        } else if ("1012".equals(code)) {
            info = "频率太高";
        } else if ("1013".equals(code)) {
            info = "交管接口网络异常";
        } else if ("1014".equals(code)) {
            info = "交管接口正在繁忙";
        } else if ("1015".equals(code)) {
            info = "交管接口暂时关闭";
        } else if ("1016".equals(code)) {
            info = "不支持异地查询";
        } else if ("1020".equals(code)) {
            info = "车辆不存在或信息错误";
        } else if ("1021".equals(code)) {
            info = "发动机号错误";
        } else if ("1022".equals(code)) {
            info = "车架号错误";
        } else if ("1030".equals(code)) {
            info = "车牌不合法";
        } else if ("1031".equals(code)) {
            info = "查询城市不支持或暂时关闭";
        } else if ("1032".equals(code)) {
            info = "查询信息与查询条件接口要求不符";
        } else {
            // Any code not listed, including null, empty or padded values such as " 1000", gets
            // the generic unknown-error text, so the result is never null or empty.
            info = "未知异常";
        }

        return info;
    }

}
