/*
 * Holds a relative complaint-page path with its query flags, and the key used to pass a share bean
 * in an Intent extra.
 */
package com.pelnelix.ventures.share.config;

public class TMShareConstant {
    //投诉建议
    public static final String COMPLAIN = "/application/personal/html/complain.html?isnewjs=1&color=rgb(20,121,215)";
    // intent传递页面的key
    public static final class BundleParams {
        /**
         * The sender and the receiver of the share bean must both use this key.
         */
        public static final String SHARE = "tm_share_bean";
    }
}
