/*
 * Tab configuration for the personal home page. Each ListBean holds a name, a status, an int
 * jump_type and the param, android_info and web_info strings, read through getters only.
 */
package com.pelnelix.ventures.usercenter.server.bean;

import java.util.List;

/**
 * 个人主页的标签页配置
 */
public class PersonalHomePageConfigBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Here jump_type is an int, while NewFunctionBean.DataBean keeps jump_type as a String, so
     * values from the two must be compared differently.
     */
    public static class ListBean {
        private String name;
        private int status;
        private int jump_type;
        private String param;
        private String android_info;
        private String web_info;

        public String getName() {
            return name;
        }

        public int getStatus() {
            return status;
        }

        public int getJump_type() {
            return jump_type;
        }

        public String getParam() {
            return param;
        }

        public String getAndroid_info() {
            return android_info;
        }

        public String getWeb_info() {
            return web_info;
        }
    }
}
