/*
 * Models a float-ball setting that Gson parses from JSON keys such as "float_ball_enable": an
 * enable flag, an image string, an int type and a nested jump target. FloatBallJump groups the
 * possible targets: a NativeInfo block, an "out_url" string, a NoNativeInfo block of the same
 * shape, and a raw params object. The classes only carry data; choosing which target to use is
 * left to their callers.
 */
package com.pelnelix.ventures.navigation.bean;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class FloatBallBean {

    /**
     * Read from "float_ball_enable"; because it is an int, a missing key leaves 0.
     */
    @SerializedName("float_ball_enable")
    private int floatBallEnable;

    @SerializedName("float_ball_img")
    private String floatBallImg;

    /**
     * Int code from "float_ball_type"; this class does not interpret its values.
     */
    @SerializedName("float_ball_type")
    private int floatBallType;

    /**
     * Nested object that stays null when the JSON has no "float_ball_jump" key.
     */
    @SerializedName("float_ball_jump")
    private FloatBallJump floatBallJump;


    public int getFloatBallEnable() {
        return floatBallEnable;
    }

    public void setFloatBallEnable(int floatBallEnable) {
        this.floatBallEnable = floatBallEnable;
    }

    public String getFloatBallImg() {
        return floatBallImg;
    }

    public void setFloatBallImg(String floatBallImg) {
        this.floatBallImg = floatBallImg;
    }

    public int getFloatBallType() {
        return floatBallType;
    }

    public void setFloatBallType(int floatBallType) {
        this.floatBallType = floatBallType;
    }

    public FloatBallJump getFloatBallJump() {
        return floatBallJump;
    }

    public void setFloatBallJump(FloatBallJump floatBallJump) {
        this.floatBallJump = floatBallJump;
    }

    public static class FloatBallJump {
        /**
         * The key "nativeInfo" is camelCase, unlike the snake_case keys next to it, so the JSON
         * must use that exact spelling.
         */
        @SerializedName("nativeInfo")
        private NativeInfo nativeInfo;

        @SerializedName("out_url")
        private String outUrl;

        /**
         * Read from "nonativeInfo", which differs in case from the field name noNativeInfo;
         * changing the annotation value changes what is parsed.
         */
        @SerializedName("nonativeInfo")
        private NoNativeInfo noNativeInfo;

        /**
         * Kept as a Gson JsonObject tree instead of a typed class, so any keys pass through as
         * they are and callers must look them up by name.
         */
        @SerializedName("params")
        private JsonObject params;

        public NativeInfo getNativeInfo() {
            return nativeInfo;
        }

        public void setNativeInfo(NativeInfo nativeInfo) {
            this.nativeInfo = nativeInfo;
        }

        public String getOutUrl() {
            return outUrl;
        }

        public void setOutUrl(String outUrl) {
            this.outUrl = outUrl;
        }

        public NoNativeInfo getNoNativeInfo() {
            return noNativeInfo;
        }

        public void setNoNativeInfo(NoNativeInfo noNativeInfo) {
            this.noNativeInfo = noNativeInfo;
        }

        public JsonObject getParams() {
            return params;
        }

        public void setParams(JsonObject params) {
            this.params = params;
        }

        /**
         * Carries "ios_info", "android_info", "component_id" and "index_url" strings; its fields
         * and keys match NoNativeInfo one for one, but the two are separate types and cannot be
         * assigned to each other.
         */
        public static class NativeInfo {

            @SerializedName("ios_info")
            private String iOSInfo;

            @SerializedName("android_info")
            private String androidInfo;

            @SerializedName("component_id")
            private String componentId;

            @SerializedName("index_url")
            private String indexUrl;

            /**
             * The lowercase i after get comes from the field name iOSInfo; the value is read from
             * "ios_info".
             */
            public String getiOSInfo() {
                return iOSInfo;
            }

            public void setiOSInfo(String iOSInfo) {
                this.iOSInfo = iOSInfo;
            }

            public String getAndroidInfo() {
                return androidInfo;
            }

            public void setAndroidInfo(String androidInfo) {
                this.androidInfo = androidInfo;
            }

            public String getIndexUrl() {
                return indexUrl;
            }

            public void setIndexUrl(String indexUrl) {
                this.indexUrl = indexUrl;
            }

            public String getComponentId() {
                return componentId;
            }

            public void setComponentId(String componentId) {
                this.componentId = componentId;
            }
        }

        /**
         * Same four keys as NativeInfo, filled from the "nonativeInfo" object instead.
         */
        public static class NoNativeInfo {

            @SerializedName("ios_info")
            private String iOSInfo;

            @SerializedName("android_info")
            private String androidInfo;

            @SerializedName("component_id")
            private String componentId;

            @SerializedName("index_url")
            private String indexUrl;

            public String getiOSInfo() {
                return iOSInfo;
            }

            public void setiOSInfo(String iOSInfo) {
                this.iOSInfo = iOSInfo;
            }

            public String getAndroidInfo() {
                return androidInfo;
            }

            public void setAndroidInfo(String androidInfo) {
                this.androidInfo = androidInfo;
            }

            public String getIndexUrl() {
                return indexUrl;
            }

            public void setIndexUrl(String indexUrl) {
                this.indexUrl = indexUrl;
            }

            public String getComponentId() {
                return componentId;
            }

            public void setComponentId(String componentId) {
                this.componentId = componentId;
            }
        }
    }


}
