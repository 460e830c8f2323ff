/*
 * Holds left and right margins with no annotations, matched by field name. The sample values are
 * 10 each.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

public class IndicatorMarginResp {
    /**
     * leftMargin : 10
     * rightMargin : 10
     */

    public int leftMargin;
    public int rightMargin;
}
