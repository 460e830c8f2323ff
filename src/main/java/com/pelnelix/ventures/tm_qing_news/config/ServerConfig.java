/*
 * Holds module-wide static settings and builds request values from stored data. User id and mobile
 * come from the stored TMUser, giving 0 or an empty string when none is stored. getThemeColor
 * parses the stored color once and caches it. getBottomConfig parses the stored base config JSON
 * and copies its text spacing and title color into the static fields that views read. getHeader
 * signs each request with an MD5 of the authorization key joined to the current time.
 */
package com.pelnelix.ventures.tm_qing_news.config;

import android.content.Context;
import android.graphics.Color;

import com.google.gson.Gson;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.devkit.utils.UUIDUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.BottomConfig;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class ServerConfig {
    public static final String VERSION_URL = TMServerConfig.BASE_URL;

    public static final String AES_PASSWORD = "AES_PASSWORD_PLACEHOLDER";
    public static final String AUTHORIZATION_KEY = "AUTHORIZATION_KEY_PLACEHOLDER";

    public static String areaCode = "0";

    public static int showScanNum = 1;
    public static boolean slowPlayerVoice = false;
    public static boolean itemPlayerPlaying = false;

    public static float textViewLineSpance = 1F;
    public static float textViewLetterSpace = 0F;
    public static String itemTitleTextColor = "#424242";

    public static String topAlias = "";//顶部tab别名
    public static String themeAlias = "";//专题别名

    public static int getUserId(Context context) {
        TMUser tmUser = TMSharedPUtil.getTMUser(context);
        return tmUser != null ? tmUser.getMember_id() : 0;
    }

    public static String getUserMobile(Context context) {
        TMUser tmUser = TMSharedPUtil.getTMUser(context);
        return tmUser != null ? tmUser.getMobile() : "";
    }

    private static int themeColor;

    public static int getThemeColor(Context context) {
        // Zero doubles as not yet parsed, so after a failed parse, or for a stored color that
        // parses to 0 (fully transparent black), parsing is tried again on every call.
        if (themeColor == 0) {
            try {
                // An unparsable stored string is caught below, leaving the field at 0, and that 0
                // is returned.
                themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return themeColor;
    }

    public static BottomConfig getBottomConfig(Context context) {
        try {
            String configJson = TMSharedPUtil.getTMBaseConfigString(context);
            BottomConfig bottomConfig = new Gson().fromJson(configJson, BottomConfig.class);
            // Spacing is applied only when line spacing is at least 1, and letter spacing is taken
            // along with it; for example, 0.8 keeps both previous values.
            if (bottomConfig.textLineSpace >= 1f) {
                textViewLineSpance = bottomConfig.textLineSpace;
                textViewLetterSpace = bottomConfig.textViewLetterSpace;
            }
            // The title color is copied whether or not the spacing check passed.
            itemTitleTextColor = bottomConfig.itemTitleTextColor;
            return bottomConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 请求头: authorization = md5(认证key + 当前时间戳) + 当前时间戳 + 设备UUID
     */
    public static HashMap<String, String> getHeader(Context context) {
        HashMap<String, String> map = new HashMap<>();
        long timeMillis = System.currentTimeMillis();
        // The key and the millisecond timestamp are joined as text before hashing.
        String encodeStr = parseStrToMd5L32(AUTHORIZATION_KEY + timeMillis);
        String guid = UUIDUtils.getDeviceUUID(context);
        // The authorization value is the 32-character hash, then the same timestamp, then the
        // device UUID, with no separators; the time and guid headers repeat the last two parts.
        encodeStr += timeMillis + guid;
        map.put("authorization", encodeStr);
        map.put("time", String.valueOf(timeMillis));
        map.put("guid", guid);
        return map;
    }

    /**
     * 将字符串转成MD5值
     */
    public static String parseStrToMd5L32(String string) {
        String reStr = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset.
            byte[] bytes = md5.digest(string.getBytes());
            StringBuffer stringBuffer = new StringBuffer();
            for (byte b : bytes) {
                // Masking with 0xff turns the signed byte into 0 to 255; for example, -1 becomes
                // 255, printed as ff.
                int bt = b & 0xff;
                // Values below 16 print as one hex digit, so a 0 is put in front to keep two
                // characters per byte and 32 in total; for example, 10 becomes 0a.
                if (bt < 16) {
                    stringBuffer.append(0);
                }
                stringBuffer.append(Integer.toHexString(bt));
            }
            reStr = stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Null only when the MD5 algorithm is unavailable.
        return reStr;
    }
}
