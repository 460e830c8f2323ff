/*
 * Runs a third-party login from a page that shows nothing itself, started with a thirdLoginType
 * extra. If the extras are missing or the type is zero or less, the page finishes at once.
 * Otherwise thirdLoginNew stores the type as the recent login, which QuickLoginActivity reads to
 * place its marker, and then calls LoginUtil.Login.
 */
package com.pelnelix.ventures.usercenter;

import android.os.Bundle;
import android.os.Message;

import com.pelnelix.ventures.share.login.LoginUtil;
import com.pelnelix.ventures.tools.TMSharedP;
import com.pelnelix.ventures.usercenter.base.BaseLoginActivity;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;

import java.util.HashMap;

/**
 * 透明的第三方登录界面
 */
public class TransparentLoginActivity extends BaseLoginActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent_login);

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }

        int loginType = extras.getInt("thirdLoginType", 0);
        if (loginType <= 0) {
            finish();
            return;
        }

        thirdLoginNew(loginType);
    }

    @Override
    protected void thirdLoginNew(int platformType) {
        // The recent type is stored before the login starts, so it is kept even if the login then
        // fails or is cancelled. Types other than 1, 2 and 3 store nothing.
        if (platformType == 2) {
            // 最近登录方式为微信
            TMSharedP.putInt(mContext, TMUCConstant.SpKey.SP_NAME, TMUCConstant.SpKey.SP_KEY_RECENTLY_LOGIN, TMUCConstant.LoginType.TYPE_RECENTLY_WX);
        } else if (platformType == 1) {
            // 最近登录方式为QQ
            TMSharedP.putInt(mContext, TMUCConstant.SpKey.SP_NAME, TMUCConstant.SpKey.SP_KEY_RECENTLY_LOGIN, TMUCConstant.LoginType.TYPE_RECENTLY_QQ);
        } else if (platformType == 3) {
            // 最近登录方式为微博
            TMSharedP.putInt(mContext, TMUCConstant.SpKey.SP_NAME, TMUCConstant.SpKey.SP_KEY_RECENTLY_LOGIN, TMUCConstant.LoginType.TYPE_RECENTLY_WB);
        }

        LoginUtil.Login(platformType, this, new LoginUtil.LoginListener() {
            @Override
            public void onComplete(int platformType, HashMap<String, Object> hashMap) {
                // On success, the result map is handed to thirdLoginHandler, inherited from
                // BaseLoginActivity, as message 0 rather than being handled here.
                Message message = new Message();
                message.what = 0;
                message.obj = hashMap;
                thirdLoginHandler.sendMessage(message);
            }

            @Override
            public void onError(int platformType, String errorMsg) {
                // An error shows a toast with the message and then, like a cancel, closes this
                // page.
                showToast("登录失败：" + errorMsg);
                finish();
            }

            @Override
            public void onCancel(int platformType) {
                finish();
            }
        }, true);
    }
}
