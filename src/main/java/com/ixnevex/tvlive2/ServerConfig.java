/*
 * Holds app-wide static settings and helpers. They read the current user ID and theme color from
 * shared preferences and build the per-request Authorization header from a shared key, the current
 * time and a device UUID.
 */
package com.ixnevex.tvlive2;

import android.content.Context;
import android.graphics.Color;

import com.ixnevex.tvlive2.utils.UITools;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.devkit.utils.UUIDUtils;

import java.util.HashMap;

public class ServerConfig {

    /** 版本更新接口地址 */
    public static final String VERSION_URL = TMServerConfig.BASE_URL;
    public static final String AES_PASSWORD = "YOUR_AES_PASSWORD";//AES 加密的密钥
    public static final String AUTHORIZATION_KEY = "YOUR_AUTHORIZATION_KEY";

    public static int recentDays = 7; //近期天数
    public static boolean tvPlayerIsPlaying = false;//TV直播播放器是否在播放

    private static int themeColor;

    /**
     * 返回当前的用户ID
     */
    public static int getUserId(Context context) {
        // Returns 0 when no user is stored, so callers must treat 0 as meaning no user.
        TMUser user = TMSharedPUtil.getTMUser(context);
        if (user != null) {
            return user.getMember_id();
        }
        return 0;
    }

    public static int getThemeColor(Context context) {
        // Caches the parsed color in a static field, with 0 meaning not loaded. Once cached, a
        // later theme change is not picked up, and a stored color that parses to 0 is re-read on
        // every call.
        if (themeColor == 0) {
            themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(context));
        }
        return themeColor;
    }

    public static HashMap<String, String> getHeader(Context context) {
        String key = getAccessKey(context);
        HashMap<String, String> header = new HashMap<>();
        header.put("Authorization", key);
        return header;
    }

    public static String getAccessKey(Context context) {
        long time = System.currentTimeMillis();
        String md5 = UITools.parseStrToMd5L32(AUTHORIZATION_KEY + time);
        // Builds md5(AUTHORIZATION_KEY + time) + "_" + time + "_" + device UUID; with time 123 the
        // result is "<md5 of key+123>_123_<uuid>". Because the current millisecond is included,
        // each call normally yields a new value.
        String key = md5 + "_" + time + "_" + UUIDUtils.getDeviceUUID(context);
        return key;
    }
}
