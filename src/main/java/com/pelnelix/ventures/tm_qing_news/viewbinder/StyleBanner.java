/*
 * Holds the integer codes 1 to 5 for banner display styles. The annotation itself is kept only in
 * source, not in class files.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StyleBanner {
    int STYLE_BANNER_NORMAL = 1;
    int STYLE_BANNER_BORDER = 2;
    int STYLE_BANNER_ANGLE_GRADIENT = 3;
    int STYLE_BANNER_TO_TITLE = 4;//Banner 图去除 标题栏
    int STYLE_BANNER_BORDER_TOP_TITLE = 5;//Banner 图顶部带标题栏
}
