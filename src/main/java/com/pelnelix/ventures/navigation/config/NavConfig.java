/*
 * Collects string constants: two fully qualified fragment class names, one preference key, and in
 * SpKey a preference file name and three key names.
 */
package com.pelnelix.ventures.navigation.config;

public class NavConfig {

    public static final String TM_NEWS_ENTRANCE_NAME = "com.pelnelix.ventures.tm_news.view.index.NewsMainFragment";
    public static final String FC_NEWS_ENTRANCE_NAME = "com.pelnelix.ventures.tm_qing_news.ui.TMNewsMainFragment";

    public static final String SP_IS_HAS_OPERATE = "SP_IS_HAS_OPERATE";

    public static class SpKey{
        /**
         * These SpKey fields are static but not final, so any code can reassign them at runtime
         * and every later reader sees the new value.
         */
        public static String SP_NAME = "UC_SP_NAME";
        public static String SP_KEY_MOBILE = "SP_KEY_MOBILE";
        public static String SP_KEY_LOGIN_TYPE = "SP_KEY_LOGIN_TYPE";
        public static String SP_KEY_AVATAR = "SP_KEY_AVATAR";
    }
}
