/*
 * Shows the user protocol dialog on creation and turns the user's choice into an activity result.
 * Agreeing reports a first app open to the server while the isFirstOpen flag is unset, may record
 * agreement and open the bottom navigation, then returns RESULT_OK. Disagreeing returns
 * RESULT_CANCELED and closes the task's activities.
 */
package com.pelnelix.ventures.navigation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.usercenter.server.impl.TMUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.widget.UserProtocolFragment;

public class UserProtocolActivity extends TMActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_protocol);
        UserProtocolFragment fragment = new UserProtocolFragment();
        fragment.setOnUserProtocolListener(new UserProtocolFragment.OnUserProtocolListener() {
            @Override
            public void agree() {
                executeDownloadNum();
                // Opened from the launch advert (isTop false) no caller waits for the result.
                if (!getIntent().getBooleanExtra("isTop", true)) {
                    TMSharedPUtil.saveTMAgreeAgreement(UserProtocolActivity.this, true);
                    startActivity(new Intent(UserProtocolActivity.this, BottomNavigationActivity.class));
                }
                // The result is set before finish() so the calling activity receives it.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void disAgree() {
                setResult(RESULT_CANCELED);
                // finishAffinity closes this activity and those below it sharing its affinity, so
                // refusing exits the app's stack.
                finishAffinity();
            }
        });
        fragment.show(getFragmentManager(), "user");
    }

    private void executeDownloadNum() {
        //是否是第一次打开app
        SharedPreferences sharedPreferences = this.getSharedPreferences("isFirstOpen", this.MODE_PRIVATE);
        // An absent key reads as true, so a fresh install counts as a first open.
        if (sharedPreferences.getBoolean("isFirstOpen", true)) {
            TMUserAjaxModelImpl.getInstance(this).addDownload("androids", new RxStringCallback() {
                @Override
                public void onNext(Object tag, String response) {
                    // The reply is only logged, and only when it is non-empty and not an empty
                    // JSON array.
                    if (!response.equals("[]") && !response.equals("[ ]") && !TextUtils.isEmpty(response)) {
                        TMLog.i(TAG, "addDownloadNum" + response);

                    }
                }

                @Override
                public void onError(Object tag, Throwable e) {
                    TMLog.i(TAG, e.getMessage());
                }

                @Override
                public void onCancel(Object tag, Throwable e) {
                    TMLog.i(TAG, e.getMessage());
                }
            });
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The flag is cleared as soon as the request is sent, without waiting for a reply, so a
        // failed report is not retried on later opens.
        if (sharedPreferences.getBoolean("isFirstOpen", true)) {
            editor.putBoolean("isFirstOpen", false);
            editor.apply();
        }

    }
}
