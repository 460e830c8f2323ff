/*
 * Holds one product card built from a JSON object. setData copies each recognized key that is
 * present and not JSON null into its field and leaves the other fields as they were. It also
 * rebuilds the DiscountTagBean list from the "tag" array. DiscountCouponBean creates one of these
 * for each entry of its "data" array.
 */
package com.pelnelix.ventures.usercenter.discountCoupon.bean;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class DiscountCardBean {
    private String goodsName;
    private String couponPrice;
    private String shopName;
    private String discountPrice;
    private String normalPrice;
    private String imageUrl;
    private String goodsUrl;
    private int categoryId;
    private int skuId;
    /**
     * Starts empty and is never reassigned, so callers of getTagBeans always get a non-null list.
     */
    private List<DiscountTagBean> tagBeans = new ArrayList<>();

    public String getGoodsName() {
        return goodsName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getShopName() {
        return shopName;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public String getNormalPrice() {
        return normalPrice;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setNormalPrice(String normalPrice) {
        this.normalPrice = normalPrice;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    public int getSkuId() {
        return skuId;
    }

    public List<DiscountTagBean> getTagBeans() {
        return tagBeans;
    }

    /**
     * Several keys map to differently named fields: store_name to shopName, min_price to
     * discountPrice, price to normalPrice, img to imageUrl and url to goodsUrl. Prices are kept as
     * text, so a JSON number 12.5 is stored as "12.5".
     */
    public void setData(JsonObject dataObject) {
        if (jsonContainAndNotNull(dataObject, "sku_id")) {
            this.skuId = dataObject.get("sku_id").getAsInt();
        }
        if (jsonContainAndNotNull(dataObject, "category_id")) {
            this.categoryId = dataObject.get("category_id").getAsInt();
        }
        if (jsonContainAndNotNull(dataObject, "coupon_price")) {
            this.couponPrice = dataObject.get("coupon_price").getAsString();
        }
        if (jsonContainAndNotNull(dataObject, "goods_name")) {
            this.goodsName = dataObject.get("goods_name").getAsString();
        }
        if (jsonContainAndNotNull(dataObject, "store_name")) {
            this.shopName = dataObject.get("store_name").getAsString();
        }
        if (jsonContainAndNotNull(dataObject, "min_price")) {
            this.discountPrice = dataObject.get("min_price").getAsString();
        }
        if (jsonContainAndNotNull(dataObject, "price")) {
            this.normalPrice = dataObject.get("price").getAsString();
        }
        if (jsonContainAndNotNull(dataObject, "img")) {
            this.imageUrl = dataObject.get("img").getAsString();
        }
        if (jsonContainAndNotNull(dataObject, "url")) {
            this.goodsUrl = dataObject.get("url").getAsString();
        }
        // The list is cleared before it is filled, so a second setData call does not pile up tags.
        // If "tag" is absent, the earlier tags remain. Each array element must be a JSON object
        // for getAsJsonObject.
        if (jsonContainAndNotNull(dataObject, "tag")){
            tagBeans.clear();
            JsonArray tagArray = dataObject.getAsJsonArray("tag");
            for (JsonElement el : tagArray){
                DiscountTagBean tagBean = new DiscountTagBean();
                tagBean.setData(el.getAsJsonObject());
                tagBeans.add(tagBean);
            }
        }
    }

    /**
     * A missing key and an explicit JSON null are treated alike, so those fields keep their
     * defaults: null for strings and 0 for ints.
     */
    private boolean jsonContainAndNotNull(JsonObject jsonObject, String key) {
        return jsonObject.has(key) && !jsonObject.get(key).isJsonNull();
    }
}
