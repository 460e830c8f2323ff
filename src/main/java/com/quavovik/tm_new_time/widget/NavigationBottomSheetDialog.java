/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.quavovik.tm_new_time.widget;

public class NavigationBottomSheetDialog {
}
