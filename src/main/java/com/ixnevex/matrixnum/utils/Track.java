/*
 * Sends analytics events to the Tracker singleton, tagging each one with the module name constant
 * and the item id as a string. setUser copies the stored logged-in user into the tracker's user
 * info.
 */
package com.ixnevex.matrixnum.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixnevex.tmkit.dev.track2.Tracker;
import com.ixnevex.tmkit.dev.track2.model.UserInfo;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

public class Track {

    private static final String MODULE_NAME = "矩阵号";

    public static void setUser(Context context) {
        // With no stored user, the tracker's user is left unchanged.
        TMUser tmUser = TMSharedPUtil.getTMUser(context);
        if (tmUser != null) {
            UserInfo userInfo = new UserInfo();
            userInfo.email = tmUser.getEmail();
            userInfo.headPic = tmUser.getHead_pic();
            userInfo.mobile = tmUser.getMobile();
            userInfo.realName = tmUser.getMember_real_name();
            // tel reuses the mobile number.
            userInfo.tel = tmUser.getMobile();
            userInfo.userCode = String.valueOf(tmUser.getMember_id());
            userInfo.userName = tmUser.getMember_nickname();
            userInfo.deleted = String.valueOf(tmUser.getDeleted());
            // Only "1" maps to 1; any other value, including null, maps to 2.
            userInfo.sex = TextUtils.equals(tmUser.getSex(), "1") ? 1 : 2;
            Tracker.getInstance().setUser(userInfo);
        }
    }


    public static void collect(int id) {
        // Each event helper turns the id into text with String.valueOf, so 42 becomes "42", and
        // fills the remaining arguments with null.
        Tracker.getInstance().collect(MODULE_NAME, String.valueOf(id), null);
    }

    public static void disCollect(int id) {
        Tracker.getInstance().disCollect(MODULE_NAME, String.valueOf(id), null);
    }

    public static void showItem(int id) {
        Tracker.getInstance().showItem(MODULE_NAME, String.valueOf(id), null);
    }


    public static void showDetail(int id, String mils) {
        // mils is passed through unchanged in the third argument instead of null.
        Tracker.getInstance().showDetail(MODULE_NAME, String.valueOf(id), mils);
    }

    public static void disDetail(int id, String mils) {
        Tracker.getInstance().disDetail(MODULE_NAME, String.valueOf(id), mils);
    }


    public static void share(int id) {
        // share leaves both trailing arguments null.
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
