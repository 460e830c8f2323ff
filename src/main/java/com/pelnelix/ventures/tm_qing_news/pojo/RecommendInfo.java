/*
 * One recommended item read from JSON, whose SerializedName annotations map snake_case keys onto
 * camelCase fields. It exposes read-only getters.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One recommended item; item_type 1 web page, 2 gallery, 4 video. cover_url may hold several
 * comma-separated images.
 */
public class RecommendInfo {
    @SerializedName("item_type")
    private int itemType;
    /**
     * Unlike PersonalityBean's item_id, this one is read as an int.
     */
    @SerializedName("item_id")
    private int itemId;
    @SerializedName("title")
    private String title;
    @SerializedName("url")
    private String url;
    /**
     * Kept as one string, so the comma-separated list is split by callers.
     */
    @SerializedName("cover_url")
    private String coverUrl;
    /**
     * Read as a long number instead of text.
     */
    @SerializedName("publish_time")
    private long publishTime;
    @SerializedName("resource")
    private String resource;

    public int getItemType() {
        return itemType;
    }

    public int getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public String getResource() {
        return resource;
    }
}
