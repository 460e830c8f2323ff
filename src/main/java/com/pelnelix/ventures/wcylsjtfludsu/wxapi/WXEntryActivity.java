package com.pelnelix.ventures.wcylsjtfludsu.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.pelnelix.ventures.share.login.ShareActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat's answer to the app (the SDK opens {@code <package>.wxapi.WXEntryActivity}): a sign-in answer's code and
 * error code go to ShareActivity, which goes on with the sign-in when it resumes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no shared API, or an intent the API does not handle, the screen closes at once.
        // Otherwise handleIntent calls onReq or onResp, and both finish.
        if (ShareActivity.api == null || !ShareActivity.api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only sign-in answers are passed on; any other answer is dropped.
        if (resp instanceof SendAuth.Resp) {
            ShareActivity.setWxLoginMessage(((SendAuth.Resp) resp).code, resp.errCode);
        }
        finish();
    }
}
