/*
 * Lets the user edit their signature. The text field is filled from the stored user, a counter
 * tracks its length, and Save sends the trimmed text to updateMember. On a 200 reply the stored
 * user gets the new text, a ModifyMemberSuccessEvent is posted and the screen closes after half a
 * second. A reply code of 501 to 549, or a call code of 501, clears the stored user instead and
 * also closes the screen.
 */
package com.pelnelix.ventures.usercenter.view.setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

import androidx.databinding.DataBindingUtil;

import com.google.gson.JsonObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.pelnelix.ventures.api.TMResponse;
import com.pelnelix.ventures.api.callback.RxResultCallback;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.base.UCViewModelBaseActivity;
import com.pelnelix.ventures.usercenter.databinding.ActivitySignatureBinding;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.viewModel.UCBaseViewModel;
import com.pelnelix.ventures.widget.TMTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class SignatureActivity extends UCViewModelBaseActivity<UCBaseViewModel> {

    /**
     * Data binding for activity_signature, set in onCreate; initView and initData read its views,
     * so both must run after setContentView.
     */
    private ActivitySignatureBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_signature);
        initView();
        initData();
    }


    private void initView() {


        TMTitleBar title_bar = findViewById(R.id.title_bar);
        setPageTitle("编辑个性签名");
        setRightTextView("保存");
        title_bar.getRightTextView().setTextColor(TMColorUtil.getInstance().getThemeColor());

        setLeftTextView("取消");



        // throttleFirst passes the first tap and drops any others within one second, so a quick
        // double tap on Cancel or Save acts only once.
        RxView.clicks(title_bar.getLeftTextView()).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    finish();
                });
        RxView.clicks(title_bar.getRightTextView()).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    modifySignature();
                });

        //输入框内容变化监听
        binding.etSignature.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Shows the current length against 30, so 12 characters gives "12/30". The counter
                // only displays the count and does not itself cut the text.
                binding.tvSignatureLength.setText(s.length() + "/30");

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        // Focus and the soft keyboard are requested 200 ms later on the main thread, once the
        // layout is on screen.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            binding.etSignature.setFocusable(true);
            binding.etSignature.setFocusableInTouchMode(true);
            binding.etSignature.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(binding.etSignature, 1);
        }, 200);
    }

    private void initData() {
        TMUser tmUser = TMSharedPUtil.getTMUser(this);
        if (null != tmUser) {
            String desc = tmUser.getDesc();
            binding.etSignature.setText(desc);

            // Puts the cursor after the loaded text. This is skipped when desc is null or empty,
            // since setSelection needs a valid index.
            if (!TextUtils.isEmpty(desc)){
                binding.etSignature.setSelection(desc.length());
            }
        }
    }


    private void modifySignature(){
        TMUser tmUser = TMSharedPUtil.getTMUser(SignatureActivity.this);

        // The text is trimmed, so a signature of only spaces counts as empty: it is rejected below
        // with a toast and no request is sent.
        String desc = binding.etSignature.getText().toString().trim();

        if (TextUtils.isEmpty(desc)){
            showToast("请输入您的个性签名");
            return;
        }

        // Every callback path below hides this dialog again.
        showLoadingDialog();

        JsonObject params = new JsonObject();
        params.addProperty("member_code", tmUser.getMember_code());
        params.addProperty("site_code", tmUser.getSite_code());
        params.addProperty("desc", desc);
        tmModelManager.updateMember(params.toString(), new RxResultCallback<TMResponse>() {

            @Override
            public void onNext(Object tag, int code, String s, TMResponse response) {
                hideLoadingDialog();

                // The server message is shown whatever the reply code.
                showToast(response.getMsg());
                if (response.getCode() == 200) {
                    tmUser.setDesc(desc);
                    TMSharedPUtil.saveTMUser(SignatureActivity.this, tmUser);
                    EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                    Handler handler = new Handler(Looper.getMainLooper());
                    // Closing waits 500 ms after the toast and the event.
                    handler.postDelayed(() -> {
                        finish();
                    }, 500);
                } else if ( (response.getCode() >= 501
                        && response.getCode() < 550) || code == 501 ){
                    // Reply codes 501 to 549, or a call code of 501, drop the stored user and post
                    // the same event so listeners refresh, then the page closes. Any other code
                    // leaves the page open with only the toast.
                    TMSharedPUtil.clearTMUser(SignatureActivity.this);
                    EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(() -> {
                        finish();
                    }, 500);
                }
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                hideLoadingDialog();
            }

            @Override
            public void onError(Object tag, Throwable e) {
                // A failed call shows the generic modify-failure text, while a cancelled call only
                // hides the dialog.
                hideLoadingDialog();
                showToast(SignatureActivity.this.getString(R.string.common_modify_fail));
            }
        });
    }

}
