/*
 * Lets the user change their nickname. The field is prefilled from the saved TMUser, and save
 * posts member_code, site_code and the trimmed name through TMModelManager.updateMember. On a 200
 * response the stored user is updated and saved, a ModifyMemberSuccessEvent is posted for other
 * screens and the activity finishes. Save clicks are throttled to one per second, so repeated taps
 * do not start parallel updates.
 */
package com.pelnelix.ventures.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.pelnelix.ventures.api.TMResponse;
import com.pelnelix.ventures.api.callback.RxResultCallback;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.model.TMModelManager;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class ModifyNickNameActivity extends UCBaseActivity {
    private TMModelManager tmModelManager;
    private TMUser tmUser;

    private EditText nickNameEt;
    private Button saveBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nick_name);
        setPageTitle("修改昵称");
        nickNameEt = findViewById(R.id.nick_name_et);
        saveBtn = findViewById(R.id.save_btn);

        tmUser = TMSharedPUtil.getTMUser(this);
        tmModelManager = TMModelManager.getInstance(this);
        // An empty or null stored name prefills an empty field.
        nickNameEt.setText(TextUtils.isEmpty(tmUser.getMember_name()) ? "" : tmUser.getMember_name());

        RxView.clicks(saveBtn).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                modifyNickName();
            }
        });
    }

    /**
     * 修改昵称
     */
    private void modifyNickName() {
        // Trimmed, so a name of only spaces counts as empty and is rejected; final because the
        // callback stores it after success.
        final String nickName = nickNameEt.getText().toString().trim();

        if (TextUtils.isEmpty(nickName)) {
            showToast(getString(R.string.common_nick_name_is_null));
            return;
        }
        showLoadingDialog();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("member_code", tmUser.getMember_code());
        jsonObject.addProperty("site_code", tmUser.getSite_code());
        jsonObject.addProperty("member_name", nickName);
        // The local TMUser changes only after a 200 response, so a failed request leaves the saved
        // name as it was.
        tmModelManager.updateMember(jsonObject.toString(), new RxResultCallback<TMResponse>() {
            @Override
            public void onNext(Object tag, int flag, String msg, TMResponse response) {
                hideLoadingDialog();
                if (response.getCode() == 200) {
                    // Updates the in-memory user and then persists it, so later reads through
                    // TMSharedPUtil see the new name.
                    tmUser.setMember_name(nickName);
                    TMSharedPUtil.saveTMUser(ModifyNickNameActivity.this, tmUser);
                    showToast(response.getMsg());
                    EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                    finish();
                } else {
                    showToast(response.getMsg());
                    // Codes 501 to 549 also clear the saved user and post the same event as
                    // success, e.g. 502 clears it while 550 only shows the message; the screen
                    // stays open in both cases.
                    if (response.getCode() >= 501 && response.getCode() < 550) {
                        TMSharedPUtil.clearTMUser(ModifyNickNameActivity.this);
                        EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                    }
                }
            }

            @Override
            public void onError(Object tag, Throwable error) {
                hideLoadingDialog();
                // Transport failures show a fixed modify-failed string rather than server text.
                showToast(getString(R.string.common_modify_fail));
            }

            @Override
            public void onCancel(Object tag, Throwable cancel) {
                hideLoadingDialog();
            }
        });
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        LinearLayout basicsLl = findViewById(R.id.basics_ll);
        basicsLl.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.basics_bg_color)));
        // A drawable resource is set first, then replaced by setBackground; the final day/night
        // branch decides what the button shows.
        saveBtn.setBackgroundResource(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ?
                R.drawable.uc_common_btn_bg : R.drawable.uc_common_btn_bg_night);
        saveBtn.setBackground(createCommonButton());
        if (TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY) {
            saveBtn.setBackground(createCommonButton());
        } else {
            saveBtn.setBackground(createNightCommonButton());
        }
    }
}
