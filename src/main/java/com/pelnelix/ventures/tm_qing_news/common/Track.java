/*
 * Sends the stored user's profile and per-item actions to the Tracker singleton. Each action call
 * passes MODULE_NAME and the item id as a string. showDetail and disDetail forward caller
 * parameters; the other calls pass null for those slots.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;
import android.text.TextUtils;

import com.ixnevex.tmkit.dev.track2.Tracker;
import com.ixnevex.tmkit.dev.track2.model.UserInfo;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

public class Track {
    /**
     * First argument of every Tracker action call in this class.
     */
    private static final String MODULE_NAME = "资讯";

    public static void setUser(Context context) {
        // If no user is stored, setUser sends nothing and the Tracker keeps its previous user.
        TMUser tmUser = TMSharedPUtil.getTMUser(context);
        if (tmUser != null) {
            UserInfo userInfo = new UserInfo();
            userInfo.email = tmUser.getEmail();
            userInfo.headPic = tmUser.getHead_pic();
            userInfo.mobile = tmUser.getMobile();
            userInfo.realName = tmUser.getMember_real_name();
            // tel is filled from the mobile number too, so both fields carry the same value.
            userInfo.tel = tmUser.getMobile();
            // The numeric member id is sent as its string form, so 42 becomes "42".
            userInfo.userCode = String.valueOf(tmUser.getMember_id());
            userInfo.userName = tmUser.getMember_nickname();
            userInfo.deleted = String.valueOf(tmUser.getDeleted());
            // Only the exact string "1" maps to 1; any other value, including null, maps to 2.
            userInfo.sex = TextUtils.equals(tmUser.getSex(), "1") ? 1 : 2;
            Tracker.getInstance().setUser(userInfo);
        }
    }

    public static void collect(int id) {
        Tracker.getInstance().collect(MODULE_NAME, String.valueOf(id), null);
    }

    public static void disCollect(int id) {
        Tracker.getInstance().disCollect(MODULE_NAME, String.valueOf(id), null);
    }

    public static void showItem(int id) {
        Tracker.getInstance().showItem(MODULE_NAME, String.valueOf(id), null);
    }

    /**
     * Only showDetail and disDetail forward customParams; the other actions pass null.
     */
    public static void showDetail(int id, String customParams) {
        Tracker.getInstance().showDetail(MODULE_NAME, String.valueOf(id), customParams);
    }

    public static void disDetail(int id, String customParams) {
        Tracker.getInstance().disDetail(MODULE_NAME, String.valueOf(id), customParams);
    }

    public static void share(int id) {
        // share passes null for both of its trailing parameters.
        Tracker.getInstance().share(MODULE_NAME, String.valueOf(id), null, null);
    }

    public static void senComment(int id) {
        Tracker.getInstance().addComment(MODULE_NAME, String.valueOf(id), null);
    }

    public static void like(int id) {
        Tracker.getInstance().like(MODULE_NAME, String.valueOf(id), null);
    }

    public static void disLike(int id) {
        Tracker.getInstance().disLike(MODULE_NAME, String.valueOf(id), null);
    }
}
