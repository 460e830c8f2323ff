/*
 * Links the report screen to its Model: a submit click from the view becomes a Model request, and
 * the Model's callbacks return here. On success it shows a toast and closes the screen. The view
 * is cast to Context for toasts, so it must be an Android Context such as the activity.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.report;

import android.content.Context;
import android.widget.Toast;

import com.tm.zl01xsq_yrpwrmodule.activitys.main.MainFragment;
import com.tm.zl01xsq_yrpwrmodule.bases.RequestCallBack;

class Presenter implements Contract.PresenterI,RequestCallBack {

    private Contract.ViewI viewI;

    private Model model;

    Presenter( Contract.ViewI viewI) {
        this.viewI = viewI;
        this.model = new Model(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void setClick(int type, String desc) {

        model.setReportNote(MainFragment.tmUser.getMember_id(),viewI.getNoteid(),type,desc);
    }

    @Override
    public void requestSuccess(int requestCode, Object data) {
        switch (requestCode) {
            case 1:
                Toast.makeText((Context)viewI,"举报成功",Toast.LENGTH_SHORT).show();
                viewI.toFinish();
                break;
        }
    }

    @Override
    public void requestError(int requestCode, int errorCode, String msg) {
        // Other error codes are dropped silently; code 0 covers every failure from Model that is
        // not a ResultException, so those are always shown.
        if (errorCode == 0 || errorCode == 200 || errorCode == 500) {
            Toast.makeText((Context)viewI, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
