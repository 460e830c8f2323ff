/*
 * Runs account cancellation in two stages and shows each condition as a pass or fail icon.
 * initData asks ServerManager for a precheck, whose answer arrives as a CancellationEvent in
 * cancellationChecked. Only if both the account and order flags pass does cancel call
 * TMModelManager to perform the cancellation. Success clears the stored user and member info and
 * posts events, and failures go through cancellationError, whose error event closes the entry
 * screen. The activity is subscribed to EventBus between onCreate and onDestroy.
 */
package com.pelnelix.ventures.usercenter.cancellation;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.pelnelix.ventures.api.TMResponse;
import com.pelnelix.ventures.api.callback.RxResultCallback;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.model.TMModelManager;
import com.pelnelix.ventures.server.ServerManager;
import com.pelnelix.ventures.server.event.CancellationEvent;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.event.CancellationDoneEvent;
import com.pelnelix.ventures.usercenter.event.CancellationErrorEvent;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.server.bean.MemberInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountCancellationResultActivity extends UCBaseActivity implements View.OnClickListener {

    private Context mContext;

    /**
     * The four check rows: rb1 shows account_delete, rb2 order_delete, rb3 issue_delete and rb4
     * bind_delete.
     */
    private ImageView cancellation_rb1;

    private ImageView cancellation_rb2;

    private ImageView cancellation_rb3;

    private ImageView cancellation_rb4;

    /**
     * Drawable ids set on a row: satisfy for a passed condition, unSatisfy for a failed one.
     */
    private final int unSatisfy = R.drawable.icon_unsatisfy;
    private final int satisfy = R.drawable.icon_satisfy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_cancellation_result);
        mContext = this;
        initView();
        initData();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        cancellation_rb1 = (ImageView) findViewById(R.id.cancellation_rb1);
        cancellation_rb2 = (ImageView) findViewById(R.id.cancellation_rb2);
        cancellation_rb3 = (ImageView) findViewById(R.id.cancellation_rb3);
        cancellation_rb4 = (ImageView) findViewById(R.id.cancellation_rb4);

    }


    private void initData() {
        // Only starts the precheck; the answer is handled in cancellationChecked.
        ServerManager.getInstance(mContext).cancellation();
    }


    /**
     * Posts the error event before showing the dialog, so the entry screen finishes while this one
     * stays up; dismissing the dialog leaves this screen open.
     */
    private void cancellationError() {
        EventBus.getDefault().post(new CancellationErrorEvent());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("注销失败！").setMessage("经检测，您暂不符合注销所需的条件，请修改后再试");
        builder.setPositiveButton("确定", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancellationChecked(CancellationEvent event) {
        // Gson decodes JSON numbers as Double, so the flags are compared with 1.0 and 0.0, and a
        // missing key or any other value leaves that icon untouched. For example, {account_delete:
        // 1, order_delete: 0} marks rb1 passed and rb2 failed, then takes the error path.
        LinkedTreeMap<String, Double> map = event.getMap();
        Double accountDelete = map.get("account_delete");
        Double orderDelete = map.get("order_delete");
        if (accountDelete != null && accountDelete == 1.0) {
            cancellation_rb1.setImageResource(satisfy);
        } else if (accountDelete != null && accountDelete == 0.0) {
            cancellation_rb1.setImageResource(unSatisfy);
        }
        if (orderDelete != null && orderDelete == 1.0) {
            cancellation_rb2.setImageResource(satisfy);
        } else if (orderDelete != null && orderDelete == 0.0) {
            cancellation_rb2.setImageResource(unSatisfy);
        }
        // Cancellation proceeds only when both flags are exactly 1.0; a missing flag counts as not
        // passing.
        if (accountDelete != null && accountDelete == 1.0
                && orderDelete != null && orderDelete == 1.0) {
            cancel();
        } else {
            cancellationError();
        }
    }

    private void cancel() {
        TMModelManager.getInstance(this).cancellation(new RxResultCallback<TMResponse>() {
            @Override
            public void onNext(Object o, int i, String s, TMResponse response) {
                // A null response is handled like an error.
                if (response == null) {
                    cancellationError();
                    return;
                }
                // On code 200, all four rows are marked passed and the done event closes the entry
                // screen. The stored user is then cleared, member listeners are notified, cached
                // member info is dropped, and the dialog's button finishes this screen.
                if (response.getCode() == 200) {
                    cancellation_rb1.setImageResource(satisfy);
                    cancellation_rb2.setImageResource(satisfy);
                    cancellation_rb3.setImageResource(satisfy);
                    cancellation_rb4.setImageResource(satisfy);
                    EventBus.getDefault().post(new CancellationDoneEvent());
                    TMSharedPUtil.clearTMUser(AccountCancellationResultActivity.this);
                    EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                    MemberInfo.clear();
                    AlertDialog.Builder builder = new AlertDialog.Builder(AccountCancellationResultActivity.this);
                    builder.setTitle("注销成功！");
                    builder.setPositiveButton("确定", (dialog, which) -> {
                        dialog.dismiss();
                        AccountCancellationResultActivity.this.finish();
                    });
                    builder.show();
                } else {
                    // Any other code reads data as a map of Double flags: bind_delete sets rb4 and
                    // issue_delete sets rb3, with only 0.0 counted as failed, so 2.0 shows as
                    // passed. If data is null, no icon changes, no event is posted and no dialog
                    // appears.
                    if (response.getData() != null) {
                        LinkedTreeMap<String, Double> map = (LinkedTreeMap<String, Double>) response.getData();
                        if (map.get("bind_delete") != null) {
                            if (map.get("bind_delete") == 0.0) {
                                cancellation_rb4.setImageResource(unSatisfy);
                            } else {
                                cancellation_rb4.setImageResource(satisfy);
                            }
                        }
                        if (map.get("issue_delete") != null) {
                            if (map.get("issue_delete") == 0.0) {
                                cancellation_rb3.setImageResource(unSatisfy);
                            } else {
                                cancellation_rb3.setImageResource(satisfy);
                            }
                        }
                        cancellationError();
                    }
                }


            }


            // A transport error and a cancelled request both end in the same failure handling as a
            // rejected check.
            @Override
            public void onError(Object o, Throwable throwable) {
                cancellationError();
            }

            @Override
            public void onCancel(Object o, Throwable throwable) {
                cancellationError();
            }
        });
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        // findViewById returns null when the layout lacks this id, so the title color is set only
        // when the view exists.
        TextView txt = (TextView) findViewById(R.id.login_by_validate_code_tv);
        if(txt != null){
            txt.setTextColor(Color.parseColor(TMSharedPUtil.getTMTitleTextColor(this)));
        }
    }
}
