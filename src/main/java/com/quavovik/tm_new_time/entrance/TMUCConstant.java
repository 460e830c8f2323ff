/*
 * Holds Bundle keys shared by activities and fragments; SHOW_BACK_BUTTON is put as true when
 * launching class-named fragments.
 */
package com.quavovik.tm_new_time.entrance;

public class TMUCConstant {
    public static class BundleParam {
        /**
         * 是否显示后退按钮
         * bundle.putBoolean(TMUCConstant.BundleParam.SHOW_BACK_BUTTON, true);
         */
        public static String SHOW_BACK_BUTTON = "tm_show_back_button";
    }



}
