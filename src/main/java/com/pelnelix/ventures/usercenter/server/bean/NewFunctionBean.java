/*
 * One module of the member-center layout together with its entries. The class is Serializable,
 * with nested DataBean and ParamsBean, so a whole module can be put into an Intent or Bundle;
 * every field is read through getters only.
 */
package com.pelnelix.ventures.usercenter.server.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 会员中心布局的一个模块（header / banner / grid / menu）
 */
public class NewFunctionBean implements Serializable {

    /**
     * type and style_type are kept as raw strings; the caller chooses a layout from them.
     */
    private String type;
    private String style_type;
    private String title;
    private String img_src;
    private List<DataBean> data;

    public String getType() {
        return type;
    }

    public String getStyle_type() {
        return style_type;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_src() {
        return img_src;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One entry of a module: its text, icon, the jump_type, inner_page_id, jump_url and
     * android_url fields, params and two boolean flags.
     */
    public static class DataBean implements Serializable {
        private String text;
        private String img_src;
        private String jump_type;
        private String inner_page_id;
        private String jump_url;
        private String android_url;
        /**
         * Params are an ordered list of key/value pairs rather than a map, so order is kept and
         * duplicate keys are not merged.
         */
        private List<ParamsBean> params;
        private boolean show;
        private boolean is_switch;

        public String getText() {
            return text;
        }

        public String getImg_src() {
            return img_src;
        }

        public String getJump_type() {
            return jump_type;
        }

        public String getInner_page_id() {
            return inner_page_id;
        }

        public String getJump_url() {
            return jump_url;
        }

        public String getAndroid_url() {
            return android_url;
        }

        public List<ParamsBean> getParams() {
            return params;
        }

        public boolean isShow() {
            return show;
        }

        public boolean isIs_switch() {
            return is_switch;
        }

        /**
         * Nested classes must stay Serializable. Otherwise serializing a NewFunctionBean whose
         * list holds them throws NotSerializableException.
         */
        public static class ParamsBean implements Serializable {
            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
