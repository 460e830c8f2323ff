/*
 * Holds app-wide settings as mutable static fields, plus helpers that read the stored user and
 * theme colour through TMSharedPUtil. getHeader builds the headers for each request. It hashes the
 * authorization key with the current time and pairs the result with the device UUID. The display
 * switches start at 1 for shown and 0 for hidden, and keep those values until reassigned.
 */
package com.ixnevex.matrixnum.config;

import android.content.Context;
import android.graphics.Color;

import com.ixnevex.matrixnum.utils.UITools;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.devkit.utils.UUIDUtils;

import java.util.HashMap;

public class ServerConfig {
    public static final String VERSION_URL = TMServerConfig.BASE_URL;

    public static final String AUTHORIZATION_KEY = "YOUR_AUTHORIZATION_KEY";

    public static final String AES_PASSWORD = "YOUR_AES_PASSWORD";

    public static boolean bannerShow, follow_show, isShowClassType;
    public static String areaCode;
    //推荐间隔秒数
    public static int recommendSecend;

    //系统初始化设置：
    public static int showStatistics = 1; //数据统计显示
    public static int showScanNum = 1; //点击量显示
    public static int showRecommendNum = 1; //推荐数显示
    public static int showShareIcon = 0; //分享显示
    public static int showSendQuestion = 0; //问政显示
    public static float textViewLineSpance = 1f;//文章详情的行间距
    public static String imageStyle;
    public static int showSearchBox = 0; //搜索框 1为显示 0为不显示

    /**
     * Returns 0 when no user is stored, so callers cannot tell a missing user from a member id of
     * 0.
     */
    public static int getUserId(Context context) {
        TMUser user = TMSharedPUtil.getTMUser(context);

        int result = 0;
        if (user != null) {
            result = user.getMember_id();
        }
        return result;
    }

    private static int themeColor;

    public static int getThemeColor(Context context) {
        // Parses the colour once and caches it. A stored colour that parses to 0 (fully
        // transparent) fails this check, so it is re-read on every call.
        if (themeColor == 0) {
            String color = TMSharedPUtil.getTMThemeColor(context);
            themeColor = Color.parseColor(color);
        }
        return themeColor;
    }

    /**
     * 网络请求头
     */
    public static HashMap<String, String> getHeader(Context context) {
        // One timestamp feeds the digest, the authorization string and the time header, so all
        // three agree.
        long time = System.currentTimeMillis();
        String md5 = UITools.parseStrToMd5L32(AUTHORIZATION_KEY + time);

        String deviceUUID = UUIDUtils.getDeviceUUID(context);
        String authorization = md5 + time + deviceUUID;
        HashMap<String, String> header = new HashMap<>();
        header.put("authorization", authorization);
        header.put("time", String.valueOf(time));
        header.put("guid", deviceUUID);
        return header;
    }
}
