/*
 * Holds base addresses for several web pages, built from TMServerConfig.BASE_URL when the class
 * loads. urlSplit parses a URL's query string into a JsonObject of string values.
 */
package com.quavovik.tm_new_time.util;

import com.google.gson.JsonObject;
import com.pelnelix.ventures.config.TMServerConfig;

public class UrlUtil {

    public static String url = "http://dev.platform.example";

    public static String URL_BAOLIAO = TMServerConfig.BASE_URL + "/application/tenma02xbl_smdva/view/h5/index.html#/";

    /**
     * The variants ending in 2 put fixed height and isBack parameters after the '#'. urlSplit
     * still finds them, because it splits on '?' without regard to the fragment.
     */
    public static String URL_BAOLIAO2 = TMServerConfig.BASE_URL + "/application/tenma02xbl_smdva/view/h5/index.html#/?height=33,44&isBack=2";

    public static String URL_NEWTIME = TMServerConfig.BASE_URL + "/application/tenma02xsdwmjs_woryx/view/h5/index.html#/";
    public static String URL_NEWTIME2 = TMServerConfig.BASE_URL + "/application/tenma02xsdwmjs_woryx/view/h5/index.html#/?height=33,34&isBack=2";
    public static String URL_ACTIVITY = TMServerConfig.BASE_URL + "/application/tenma01hdzj_bupbf/view/h5/index.html";

    public static String URL_NMG = "http://nm.customer.example/wechat/index/show";

    public static String URL_HRZW = "http://portal.customer.example/";


    /**
     * Returns the text after the last '?', so "a?b?c" gives "c". It returns null when there is no
     * '?' or nothing follows it, since split drops trailing empty parts ("a?" splits to just
     * ["a"]).
     */
    private static String truncateUrlPage(String strURL) {
        String strAllParam = null;
        strURL = strURL.trim();
        String[] arrSplit = strURL.split("[?]");
        if (strURL.length() > 1 && arrSplit.length > 1) {
            for (int i = 1; i < arrSplit.length; i++) {
                strAllParam = arrSplit[i];
            }
        }
        return strAllParam;
    }

    public static JsonObject urlSplit(String URL) {
        JsonObject object = new JsonObject();
        String strAllParam = truncateUrlPage(URL);
        if (strAllParam == null) {
            return object;
        }
        // Each pair splits on '=' as follows: "k=v" maps k to v, and "k" or "k=" maps k to "". An
        // empty pair from "&&" is skipped. In "k=a=b" only "a" is kept, and a repeated key keeps
        // its last value.
        String[] arrSplit = strAllParam.split("[&]");
        for (String strSplit : arrSplit) {
            String[] strArray = strSplit.split("[=]");
            if (strArray.length > 1) {
                object.addProperty(strArray[0], strArray[1]);
            } else {
                if (!strArray[0].equals("")) {
                    object.addProperty(strArray[0], "");
                }

            }
        }
        return object;
    }
}
