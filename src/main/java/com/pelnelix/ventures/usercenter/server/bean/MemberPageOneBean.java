/*
 * Response holder whose nested DataBean carries a single string value that needs a second JSON
 * parse before use; both levels have getters only.
 */
package com.pelnelix.ventures.usercenter.server.bean;

/**
 * 会员中心布局：data.value 是 NewFunctionBean 数组的 JSON 字符串
 */
public class MemberPageOneBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String value;

        public String getValue() {
            return value;
        }
    }
}
