/*
 * Describes one service entry parsed from a Gson JsonObject. setInfo copies each field and uses a
 * default when the key is absent or JSON null. The static has helper, which DiscoverBannerItem in
 * the same package also calls, makes that absent-or-null test.
 */
package com.quavovik.tm_own_find.view.discover_new.bean;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 一个服务：form 0 网页（url），1 原生（android_info），2 小程序（param）
 */
public class DiscoverModelItem {
    private int id;
    private int form;
    private String model_name = "";
    private String url = "";
    private String android_info = "";
    private String image_url = "";
    private JsonObject param;

    /**
     * Until this runs, param is null, the strings are empty and the ints are 0. A value of the
     * wrong JSON type, such as an object under id, makes its getAs call throw and leaves the
     * earlier fields already set.
     */
    public void setInfo(JsonObject info) {
        id = has(info, "id") ? info.get("id").getAsInt() : 0;
        form = has(info, "form") ? info.get("form").getAsInt() : 0;
        model_name = has(info, "model_name") ? info.get("model_name").getAsString() : "";
        url = has(info, "url") ? info.get("url").getAsString() : "";
        android_info = has(info, "android_info") ? info.get("android_info").getAsString() : "";
        image_url = has(info, "image_url") ? info.get("image_url").getAsString() : "";
        // The isJsonObject check keeps getAsJsonObject from throwing when param holds a non-object
        // value; such a value is treated like a missing one.
        param = has(info, "param") && info.get("param").isJsonObject() ? info.getAsJsonObject("param") : new JsonObject();
    }

    /**
     * Returns false both when the key is missing (get gives Java null) and when it maps to
     * JsonNull, so {"id": null} is read like no id at all.
     */
    static boolean has(JsonObject info, String key) {
        JsonElement e = info.get(key);
        return e != null && !e.isJsonNull();
    }

    public int getId() {
        return id;
    }

    public int getForm() {
        return form;
    }

    public String getModelName() {
        return model_name;
    }

    public String getUrl() {
        return url;
    }

    public String getAndroidInfo() {
        return android_info;
    }

    public String getImageUrl() {
        return image_url;
    }

    public JsonObject getParam() {
        return param;
    }
}
