/*
 * Holds one banner entry filled from a Gson JsonObject by setInfo. Each key is read through
 * DiscoverModelItem.has, so a missing or JSON-null key leaves a default: 0, an empty string, or an
 * empty JsonObject for param. The getters return the stored values.
 */
package com.quavovik.tm_own_find.view.discover_new.bean;

import com.google.gson.JsonObject;

/**
 * 发现页轮播的一项，跳转规则同 DiscoverModelItem
 */
public class DiscoverBannerItem {
    private int id;
    private int form;
    private String title = "";
    private String url = "";
    private String android_info = "";
    private JsonObject param;

    public void setInfo(JsonObject info) {
        // A value that is present but not numeric makes getAsInt throw a runtime exception, and
        // setInfo stops with the fields read before it already set.
        id = DiscoverModelItem.has(info, "id") ? info.get("id").getAsInt() : 0;
        form = DiscoverModelItem.has(info, "form") ? info.get("form").getAsInt() : 0;
        title = DiscoverModelItem.has(info, "title") ? info.get("title").getAsString() : "";
        url = DiscoverModelItem.has(info, "url") ? info.get("url").getAsString() : "";
        android_info = DiscoverModelItem.has(info, "android_info") ? info.get("android_info").getAsString() : "";
        // param also falls back to a fresh empty JsonObject when the key holds a string or array,
        // so after setInfo has run getParam does not return null.
        param = DiscoverModelItem.has(info, "param") && info.get("param").isJsonObject() ? info.getAsJsonObject("param") : new JsonObject();
    }

    public int getId() {
        return id;
    }

    public int getForm() {
        return form;
    }

    public String getXBannerTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getAndroidInfo() {
        return android_info;
    }

    public JsonObject getParam() {
        return param;
    }
}
