/*
 * Persists a list of history strings as one JSON array string in SharedPreferences through
 * TMSharedP, under a fixed file name and key.
 */
package com.pelnelix.ventures.usercenter.discountCoupon.common;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnelix.ventures.tools.TMSharedP;

import java.util.LinkedList;
import java.util.List;

public class DiscountShared {
    public static final String SPF_DISCOUNT_NAME = "tm_discount_sp";
    public static final String SPF_DISCOUNT_HISTORY_KEY = "tm_discount_history";

    /**
     * Returns a new empty LinkedList when nothing is stored or the stored value is empty;
     * otherwise it returns the list Gson builds from the stored JSON.
     */
    public static List<String> getDiscountHistoryList(Context context){
        String dataList = TMSharedP.getString(context, SPF_DISCOUNT_NAME, SPF_DISCOUNT_HISTORY_KEY);
        if (TextUtils.isEmpty(dataList)){
            return new LinkedList<>();
        } else {
            return new Gson().fromJson(dataList, new TypeToken<List<String>>() {}.getType());
        }
    }

    public static void setDataList(Context context, List<String> list){
        // A null or empty list is written as "" rather than "[]", and getDiscountHistoryList reads
        // "" back as an empty list.
        if (list != null && list.size() > 0){
            String result = new Gson().toJson(list);
            TMSharedP.putString(context, SPF_DISCOUNT_NAME, SPF_DISCOUNT_HISTORY_KEY, result);
        } else {
            TMSharedP.putString(context, SPF_DISCOUNT_NAME, SPF_DISCOUNT_HISTORY_KEY, "");
        }
    }
}
