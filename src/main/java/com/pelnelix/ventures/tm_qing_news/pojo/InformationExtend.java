/*
 * Holds grid layout hints per list item: rows spanned, width-to-height ratio and index within its
 * group.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

public class InformationExtend {
    //在gird类型的item中,标记item所占行数
    public int row;
    //在gird类型的item中,标记item所占的宽高比
    public float widthHeight;

    //    列表展示item中,标记item在gird item（多列）中数组下标
    public int posInGroup;
}
