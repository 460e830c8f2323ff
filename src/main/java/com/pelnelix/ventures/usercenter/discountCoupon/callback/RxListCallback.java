/*
 * Parses a response whose "data" is a JSON array into a list of classOfT instances and stores code
 * and msg in the inherited fields as it goes.
 */
package com.pelnelix.ventures.usercenter.discountCoupon.callback;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxGenericsCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public abstract class RxListCallback<T> extends RxGenericsCallback<List<T>, ResponseBody> {

    @Override
    public List<T> transform(String response, Class classOfT) throws ClassCastException {
        Gson gson = new Gson();
        JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
        if (jsonObject != null && jsonObject.has("code")) {
            code = jsonObject.get("code").getAsInt();
        }
        if (jsonObject != null && jsonObject.has("msg")) {
            msg = jsonObject.get("msg").getAsString();
        }
        if (jsonObject != null && jsonObject.has("data")) {
            JsonArray jsonArray = jsonObject.getAsJsonArray("data");
            dataResponse = new ArrayList<>();
            // Each element is turned back into JSON text and parsed as classOfT. The untyped
            // result is added through a raw List cast. A fresh list is created on each call, so
            // earlier results are never appended to.
            for (JsonElement element : jsonArray) {
                ((List) dataResponse).add(gson.fromJson(element.toString(), classOfT));
            }
        }
        return dataResponse;
    }
}
