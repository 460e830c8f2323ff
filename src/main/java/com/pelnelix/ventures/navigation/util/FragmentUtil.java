/*
 * Builds the Fragment for a bottom-navigation item. createBundleParam turns the item's
 * androidParam JSON into typed Bundle entries; createFragment adds the title and the item itself.
 * It then picks a PSubjectFragment when a title bar is needed outside a subject page, a class
 * instantiated by name for native items, a TMWebContainerFragment for new-JS URLs, or a
 * TMWebFragment with a load URL and optional XML config. Any exception produces an ErrorFragment.
 */
package com.pelnelix.ventures.navigation.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnelix.ventures.base.TMWebFragment;
import com.pelnelix.ventures.navigation.ErrorFragment;
import com.pelnelix.ventures.navigation.PSubjectFragment;
import com.pelnelix.ventures.navigation.bean.BottomNavigationBean;
import com.pelnelix.ventures.tools.GsonUtil;
import com.quavovik.tm_new_time.container.TMWebContainerFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentUtil {

    public static List<Fragment> mMainFragments = new ArrayList<>();

    public static Fragment createFragment(Context mContext, FragmentManager fragmentManager, BottomNavigationBean item, boolean isPSubject) {
        Fragment fragment;
        JsonObject androidParam = null;
        try {
            Bundle args = createBundleParam(item);
            args.putString("title", item.getTitle());
            args.putParcelable("bottomNavigationBean", item);
            // "[]" and "[ ]" count as empty because an array cannot be parsed as a JsonObject.
            if (!(TextUtils.isEmpty(item.getAndroidParam()) || "[]".equals(item.getAndroidParam()) || "[ ]".equals(item.getAndroidParam()))) {
                androidParam = GsonUtil.gson.fromJson(item.getAndroidParam(), JsonObject.class);
            }
            if (null == androidParam) {
                androidParam = new JsonObject();
            }
            if (item.isNeedTitleBar() && !isPSubject) {
                fragment = new PSubjectFragment();
            } else {
                if (item.isNativeX()) {
                    // For native items androidSrc is a fully qualified Fragment class name; an
                    // unknown class throws and leads to ErrorFragment.
                    fragment = fragmentManager.getFragmentFactory().instantiate(mContext.getClassLoader(), item.getAndroidSrc());
                    args.putBoolean("is_need_title_bar", false);
                } else {
                    String urlStr = item.getWwwFolderAndroid() + item.getAndroidSrc();
                    // 新JS
                    boolean newJS = NavUtilHelper.isNewJS(urlStr);
                    if (newJS) {
                        fragment = new TMWebContainerFragment();
                        // The new-JS container gets its URL and title through the param JSON,
                        // which is serialized into the bundle below.
                        androidParam.addProperty("urlStr", urlStr);
                        if (!androidParam.has("title")) {
                            androidParam.addProperty("title", item.getTitle());
                        }
                    } else {
                        // load_url and config_xml are added to this same args bundle afterwards,
                        // and setArguments below hands the bundle to the fragment.
                        fragment = TMWebFragment.newInstance(args);
                        //加载自己的web页面
                        String loadUrl = !urlStr.startsWith("http") ? "file:///android_asset/pages/" + urlStr : urlStr;
                        args.putString("load_url", loadUrl);
                        String key = item.getKey();
                        String configName = key + "_config";
                        //自定义web配置文件的名称，获取该文件的id，获取到了，表示应用定义了单独的webconfig，否则就使用默认的webconfgi
                        int configId = mContext.getResources().getIdentifier(configName, "xml", mContext.getPackageName());
                        String configPath = configId == 0 ? "" : configName;
                        args.putString("config_xml", configPath);
                    }
                }
            }

            // Replaces the raw param string that createBundleParam stored with the re-serialized
            // JSON, which may now include urlStr and title.
            if (androidParam.size() > 0) {
                args.putString("param", GsonUtil.gson.toJson(androidParam));
            }
            // A title in the JSON overrides the item title set earlier.
            if (androidParam.has("title")) {
                args.putString("title", androidParam.get("title").getAsString());
            }
            fragment.setArguments(args);
        } catch (Exception e) {
            fragment = new ErrorFragment();
        }
        return fragment;
    }

    public static Bundle createBundleParam(BottomNavigationBean navigationBean) {
        Bundle bundle = new Bundle();
        String androidParam = navigationBean.getAndroidParam();
        if (!(TextUtils.isEmpty(androidParam) || "[]".equals(androidParam) || "[ ]".equals(androidParam))) {
            JsonObject obj = GsonUtil.gson.fromJson(androidParam, JsonObject.class);
            // plate_type is kept only when non-empty, and plate_id is stored as an int.
            if (obj.has("plate_type") && !TextUtils.isEmpty(obj.get("plate_type").getAsString())) {
                bundle.putString("plate_type", obj.get("plate_type").getAsString());
            }
            if (obj.has("plate_id")) {
                bundle.putInt("plate_id", obj.get("plate_id").getAsInt());
            }
            // The raw JSON string is stored under both androidParam and param.
            bundle.putString("androidParam", navigationBean.getAndroidParam());
            bundle.putString("param", navigationBean.getAndroidParam());
            for (String s : obj.keySet()) {
                // Keys already present are skipped, so the entries written above take precedence
                // over the generic conversion.
                if (bundle.containsKey(s)) continue;
                // A nested object or array value makes this call throw, which createFragment turns
                // into an ErrorFragment.
                JsonPrimitive primitive = obj.getAsJsonPrimitive(s);
                if (primitive.isJsonNull()) continue;
                String asString = primitive.getAsString();
                // Digit-only strings become ints, e.g. "42" becomes 42; one too large for int stays a
                // string.
                if (!asString.isEmpty() && isNumeric(asString)) {
                    bundle.putInt(s, primitive.getAsInt());
                } else if (asString.equalsIgnoreCase("true") || asString.equalsIgnoreCase("false")) {
                    bundle.putBoolean(s, Boolean.parseBoolean(asString));
                } else if (primitive.isString()) {
                    bundle.putString(s, primitive.getAsString());
                } else if (primitive.isBoolean()) {
                    bundle.putBoolean(s, primitive.getAsBoolean());
                } else if (primitive.isNumber()) {
                    // Numbers that the digit test rejects, such as -3, are stored through
                    // getAsInt.
                    bundle.putInt(s, primitive.getAsInt());
                } else if (primitive.isJsonObject()) {
                    bundle.putString(s, GsonUtil.gson.toJson(primitive));
                }
            }
        }
        return bundle;
    }
    
    /**
     * True only when every character is a digit and the value fits in an int; an empty string,
     * "-1", "1.5" and "12345678901" return false.
     */
    public static boolean isNumeric(String str) {
        // Scans from the last character back to the first; the loop exits early on the first
        // non-digit.
        int i = str.length();
        do {
            if (--i < 0) {
                try {
                    // Reached only when every character is a digit; parseInt then rejects values
                    // beyond the int range.
                    Integer.parseInt(str);
                    return true;
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        } while (Character.isDigit(str.charAt(i)));
        return false;
    }
}
