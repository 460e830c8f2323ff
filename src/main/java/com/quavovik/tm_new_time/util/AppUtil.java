/*
 * Turns JSON parameters from web pages into Android extras, and reads URL query values and the
 * app's label. getValueByName scans a URL's query for the first pair whose text contains a name,
 * and isNewJS uses it to test two spellings of one flag. setBundleData and setIntentData apply the
 * same type mapping to every top-level key. Objects and arrays become JSON strings, all-digit text
 * becomes an int or a long, and other primitives keep their type. Each key is converted inside its
 * own try block, so a value that fails to convert is logged and the remaining keys still go in.
 */
package com.quavovik.tm_new_time.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.tools.GsonUtil;

public class AppUtil {

    private final static String TAG = AppUtil.class.getSimpleName();

    //兼容新老版本的JS
    public static boolean isNewJS(String URL){
        String isNewJS_str = AppUtil.getValueByName(URL, "isNewJS");
        String isnewjs_str = AppUtil.getValueByName(URL, "isnewjs");
        return "1".equals(isNewJS_str) || "1".equals(isnewjs_str);
    }
    //根据name获取value
    public static String getValueByName(String URL, String name) {
        // With no '?', indexOf gives -1 and the whole URL is scanned as the query. A pair matches
        // when its text contains name anywhere, not only as its key, and the first match wins. The
        // result is that pair with every "name=" removed, so "a=1&isNewJS=1" with "isNewJS" gives
        // "1". With no match the result is the empty string.
        String para = URL.substring(URL.indexOf("?") + 1);
        String valueStr = "";
        String[] paraArr = para.split("&");
        for (String strArr : paraArr) {
            if (strArr.contains(name)) {
                valueStr = strArr.replace(name + "=", "");
                break;
            }
        }
        return valueStr;
    }

    public static String getAppName(Context context){
        try {
            // Reads the label resource of this app's own package. Any exception, such as getString
            // failing on a labelRes of 0, falls through to the fixed default name.
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            Resources resources = context.getResources();
            return resources.getString(labelRes);
        } catch (Exception e) {
        }
        return "示例应用";
    }

    public static void setBundleData(Bundle bundle, JsonObject paramJson) {
        // A null or empty object leaves the bundle unchanged. Keys are written in the object's key
        // order.
        if(paramJson != null){
            if(paramJson.size() == 0)return;
            for (String key : paramJson.keySet()) {
                try {
                    if(paramJson.get(key).isJsonObject()){//JsonObject无法转bundle
                        JsonObject object = paramJson.get(key).getAsJsonObject();
                        bundle.putString(key, GsonUtil.gson.toJson(object));
                    }else if(paramJson.get(key).isJsonArray()){//Array无法转bundle
                        JsonArray object = paramJson.get(key).getAsJsonArray();
                        bundle.putString(key, GsonUtil.gson.toJson(object));
                    }else{
                        JsonPrimitive jsonPrimitive = paramJson.getAsJsonPrimitive(key);
                        if(jsonPrimitive.isJsonNull())continue;
                        String value = jsonPrimitive.getAsString();
                        // Empty text is stored as an empty string before the numeric test, because
                        // NumberUtil.isNumeric would accept "".
                        if(TextUtils.isEmpty(value)){
                            bundle.putString(key, value);
                        }else{
                            // All-digit text is stored as an int even when the JSON value was a
                            // string, so "007" becomes 7. A value beyond the int range is stored
                            // as a long.
                            if(NumberUtil.isNumeric(value)){
                                long number = jsonPrimitive.getAsLong();
                                // The cast keeps the value only inside the int range. 2147483648
                                // casts to -2147483648, the comparison fails, and the value is
                                // stored as a long. Digit text too long for a long makes getAsLong
                                // throw, so that key is only logged.
                                if(number == (int) number){
                                    bundle.putInt(key, (int) number);
                                }else{
                                    bundle.putLong(key, number);
                                }
                            }else{
                                // Reached for text with a sign, a point or letters. A string such
                                // as "-5" stays a string and true or false stays a boolean. A JSON
                                // number such as 3.7 goes through getAsInt, which truncates it to
                                // 3.
                                if(jsonPrimitive.isString()){
                                    bundle.putString(key, jsonPrimitive.getAsString());
                                }else if(jsonPrimitive.isBoolean()){
                                    bundle.putBoolean(key, jsonPrimitive.getAsBoolean());
                                }else if (jsonPrimitive.isNumber()){
                                    bundle.putInt(key, jsonPrimitive.getAsInt());
                                }else if (jsonPrimitive.isJsonObject()){
                                    bundle.putString(key, GsonUtil.gson.toJson(jsonPrimitive));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    TMLog.i(TAG, "数据解析出错");
                }
            }
        }
    }

    /**
     * Mirrors setBundleData step for step but writes intent extras. A change to the type rules in
     * one method has to be repeated in the other to keep both paths alike.
     */
    public static void setIntentData(Intent intent, JsonObject paramJson) {
        if(paramJson != null){
            if(paramJson.size() == 0)return;
            for (String key : paramJson.keySet()) {
                try {
                    if(paramJson.get(key).isJsonObject()){//JsonObject无法转bundle
                        JsonObject object = paramJson.get(key).getAsJsonObject();
                        intent.putExtra(key, GsonUtil.gson.toJson(object));
                    }else if(paramJson.get(key).isJsonArray()){//Array无法转bundle
                        JsonArray object = paramJson.get(key).getAsJsonArray();
                        intent.putExtra(key, GsonUtil.gson.toJson(object));
                    }else{
                        JsonPrimitive jsonPrimitive = paramJson.getAsJsonPrimitive(key);
                        if(jsonPrimitive.isJsonNull())continue;
                        String value = jsonPrimitive.getAsString();
                        if(TextUtils.isEmpty(value)){
                            intent.putExtra(key, value);
                        }else{
                            if(NumberUtil.isNumeric(value)){
                                long number = jsonPrimitive.getAsLong();
                                if(number == (int) number){
                                    // The cast picks the putExtra overload. A receiver finds
                                    // values up to 2147483647 with getIntExtra and larger ones
                                    // with getLongExtra.
                                    intent.putExtra(key, (int) number);
                                }else{
                                    intent.putExtra(key, number);
                                }
                            }else{
                                if(jsonPrimitive.isString()){
                                    intent.putExtra(key, jsonPrimitive.getAsString());
                                }else if(jsonPrimitive.isBoolean()){
                                    intent.putExtra(key, jsonPrimitive.getAsBoolean());
                                }else if (jsonPrimitive.isNumber()){
                                    intent.putExtra(key, jsonPrimitive.getAsInt());
                                }else if (jsonPrimitive.isJsonObject()){
                                    intent.putExtra(key, GsonUtil.gson.toJson(jsonPrimitive));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    TMLog.i(TAG, "数据解析出错");
                }
            }
        }
    }
}
