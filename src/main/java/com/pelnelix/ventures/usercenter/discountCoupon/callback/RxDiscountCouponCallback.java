/*
 * Turns raw response text into a DiscountCouponBean for the RxGenericsCallback flow and records
 * the response code and msg in the inherited fields.
 */
package com.pelnelix.ventures.usercenter.discountCoupon.callback;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxGenericsCallback;
import com.pelnelix.ventures.usercenter.discountCoupon.bean.DiscountCouponBean;

import okhttp3.ResponseBody;

public abstract class RxDiscountCouponCallback<T> extends RxGenericsCallback<DiscountCouponBean, ResponseBody> {

    @Override
    public DiscountCouponBean transform(String response, Class classOfT) throws ClassCastException {
        // Gson's fromJson can return null, for example on empty input, hence the null checks
        // below.
        JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
        if (jsonObject != null && jsonObject.has("code")) {
            code = jsonObject.get("code").getAsInt();
        }
        if (jsonObject != null && jsonObject.has("msg")) {
            msg = jsonObject.get("msg").getAsString();
        }
        // "data" must be a JSON object here. When it is absent, dataResponse is returned without
        // being reassigned.
        if (jsonObject != null && jsonObject.has("data")) {
            JsonObject dataObject = jsonObject.getAsJsonObject("data");
            dataResponse = new DiscountCouponBean();
            dataResponse.setData(dataObject);
        }
        return dataResponse;
    }
}
