/*
 * Plain holder for a section header, with no Gson annotations, so any JSON keys must match the
 * field names.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

public class DiscoverTitle {

    public int type;
    public String typeName;
    public String style;
    public String backColor;
    /**
     * Starts at 1. Gson builds this class through its implicit no-arg constructor, so isMore stays
     * 1 when the key is absent.
     */
    public int isMore=1;
    public String moreAndroidUrl;
    public String moreAndroidParam;
    public int plateId;
    public String jxWH;
    public String jxRow;
}
