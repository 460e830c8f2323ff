/*
 * Holds a product card tag with id, color and name, each copied as a string only when its key is
 * present and not JSON null.
 */
package com.pelnelix.ventures.usercenter.discountCoupon.bean;

import com.google.gson.JsonObject;

public class DiscountTagBean {
    private String id;
    private String color;
    private String name;

    public String getColor() {
        return color;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Keys missing from dataObject leave their fields at whatever they held, which is null on a
     * new instance.
     */
    public void setData(JsonObject dataObject){
        if (jsonContainAndNotNull(dataObject, "id")) {
            this.id = dataObject.get("id").getAsString();
        }
        if (jsonContainAndNotNull(dataObject, "color")) {
            this.color = dataObject.get("color").getAsString();
        }
        if (jsonContainAndNotNull(dataObject, "name")) {
            this.name = dataObject.get("name").getAsString();
        }
    }

    private boolean jsonContainAndNotNull(JsonObject jsonObject, String key) {
        return jsonObject.has(key) && !jsonObject.get(key).isJsonNull();
    }
}
