/*
 * Checks sign-in by requiring a stored user with a non-empty member code, and opens login through
 * an implicit intent whose action is the package name plus a fixed suffix.
 */
package com.pelnelix.ventures.usercenter.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import java.util.Objects;

public class UCUtil {
    public static boolean isLogin(Context context) {
        TMUser tmUser = TMSharedPUtil.getTMUser(Objects.requireNonNull(context));
        return tmUser != null && !TextUtils.isEmpty(tmUser.getMember_code());
    }

    public static void goToLogin(Context context) {
        String action = Objects.requireNonNull(context).getPackageName() + ".usercenter.login";
        context.startActivity(new Intent(action));
    }
}
