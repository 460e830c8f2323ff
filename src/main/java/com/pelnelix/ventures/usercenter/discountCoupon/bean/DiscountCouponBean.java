/*
 * Holds one page of discount products together with the pagination counters total, per_page,
 * current_page and last_page. setData reads those counters and turns each "data" entry into a
 * DiscountCardBean.
 */
package com.pelnelix.ventures.usercenter.discountCoupon.bean;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class DiscountCouponBean {
    private int total;
    private int per_page;
    private int current_page;
    private int last_page;
    /**
     * Starts empty. setBeans swaps the reference, and a later setData clears and refills whichever
     * list is held at that point.
     */
    private List<DiscountCardBean> beans = new ArrayList<>();

    public int getCurrent_page() {
        return current_page;
    }

    public int getLast_page() {
        return last_page;
    }

    public int getPer_page() {
        return per_page;
    }

    public int getTotal() {
        return total;
    }

    public List<DiscountCardBean> getBeans() {
        return beans;
    }

    public void setBeans(List<DiscountCardBean> beans) {
        this.beans = beans;
    }

    public void setData(JsonObject jsonObject) {
        if (jsonContainAndNotNull(jsonObject, "total")) {
            this.total = jsonObject.get("total").getAsInt();
        }
        if (jsonContainAndNotNull(jsonObject, "per_page")) {
            this.per_page = jsonObject.get("per_page").getAsInt();
        }
        if (jsonContainAndNotNull(jsonObject, "current_page")) {
            this.current_page = jsonObject.get("current_page").getAsInt();
        }
        if (jsonContainAndNotNull(jsonObject, "last_page")) {
            this.last_page = jsonObject.get("last_page").getAsInt();
        }
        // Page content is replaced only when "data" is present. An empty array leaves zero beans.
        if (jsonContainAndNotNull(jsonObject, "data")) {
            JsonArray dataArray = jsonObject.getAsJsonArray("data");
            beans.clear();
            for (JsonElement element : dataArray) {
                DiscountCardBean bean = new DiscountCardBean();
                bean.setData(element.getAsJsonObject());
                beans.add(bean);
            }
        }
    }

    private boolean jsonContainAndNotNull(JsonObject jsonObject, String key) {
        return jsonObject.has(key) && !jsonObject.get(key).isJsonNull();
    }
}
