/*
 * One personalised search result. Gson fills it by matching JSON keys to these field names,
 * because no field has a SerializedName.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

/**
 * One item of the personalised search results; item_id looks like "prefix_id".
 */
public class PersonalityBean {
    /**
     * Kept as the full text; any splitting into prefix and id is left to the caller.
     */
    private String item_id;
    /**
     * The only numeric field. The rest, including publish_time, are kept as raw strings.
     */
    private int type;
    private String title;
    private String content;
    private String cover_url;
    private String url;
    private String category_id;
    private String publish_time;
    private String extra1;
    private String extra2;

    public String getItem_id() {
        return item_id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getUrl() {
        return url;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getExtra1() {
        return extra1;
    }

    public String getExtra2() {
        return extra2;
    }
}
