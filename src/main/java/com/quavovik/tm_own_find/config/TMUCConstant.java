/*
 * Holds class-name constants, here the fully qualified name of the bottom navigation activity.
 */
package com.quavovik.tm_own_find.config;

public class TMUCConstant {

    public static class Config {
        /**
         * 底部导航页面
         */
        public static final String ACTIVITY_NAME_BOTTOM_NAV = "com.pelnelix.ventures.navigation.BottomNavigationActivity";
    }
}
