/* Stand-in for the QQ SDK's profile request (not served): recorded by Tencent, answered cancelled unless a test set an answer. */
package com.tencent.connect;

import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    /**
     * Records and answers at once, instead of asking the QQ servers for the profile.
     */
    public void getUserInfo(IUiListener listener) {
        Tencent.answer("getUserInfo", new Bundle(), listener);
    }
}
