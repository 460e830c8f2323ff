/*
 * Shows a bottom-sheet login chooser with three third-party rows and a phone row, each gated on an
 * agreement checkbox. initView wires everything once the view exists. It shows only the rows whose
 * app id constant is non-empty and spaces them. It aligns a recent-login marker under the type
 * stored in shared preferences, then builds the tip popup. Each tap checks the agreeAgreement flag
 * that the checkbox keeps in sync. If the flag is unset, the tap shows the popup for 1.5 seconds;
 * otherwise it starts the matching activity and dismisses, and every dismiss also finishes the
 * host activity.
 */
package com.pelnelix.ventures.usercenter.widget.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.jakewharton.rxbinding2.view.RxView;
import com.pelnelix.ventures.share.login.LoginConstant;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.tools.TMDensity;
import com.pelnelix.ventures.tools.TMSharedP;
import com.pelnelix.ventures.usercenter.LoginV2Activity;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.TransparentLoginActivity;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.utils.TMDateUtil;
import com.pelnelix.ventures.usercenter.view.UserAgreementActivity;
import com.pelnelix.ventures.usercenter.widget.UnCheckAgreementTipsPopup;
import com.pelnelix.ventures.widget.textview.TMTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class QuickLoginFragment extends BottomSheetDialogFragment {

    /**
     * Mirrors the checkbox and starts false, so until the user ticks the box every login tap only
     * shows the tip popup.
     */
    private boolean agreeAgreement = false;
    /**
     * Created at the end of initView; it is only read from click handlers, which cannot fire
     * before that.
     */
    private UnCheckAgreementTipsPopup unCheckAgreementTipsPopup;

    private LinearLayout llRecentlyLogin;
    private LinearLayout llWxThirdLogin;
    private LinearLayout llQqThirdLogin;
    private LinearLayout llWbThirdLogin;
    private LinearLayout llPhoneThirdLogin;

    public QuickLoginFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quick_login, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Finishes the host activity on every dismiss, including those right after a login
        // activity is started, so the sheet and its host close together.
        requireActivity().finish();
    }

    private void initView(@NonNull View view) {
        llRecentlyLogin = view.findViewById(R.id.ll_recently_login);
        LinearLayout llThirdLogin = view.findViewById(R.id.ll_third_login);
        llWxThirdLogin = view.findViewById(R.id.ll_wx_third_login);
        llQqThirdLogin = view.findViewById(R.id.ll_qq_third_login);
        llWbThirdLogin = view.findViewById(R.id.ll_wb_third_login);
        llPhoneThirdLogin = view.findViewById(R.id.ll_phone_third_login);
        TextView tvUserAgreement = view.findViewById(R.id.tv_user_agreement);
        TextView tvPrivacyAgreement = view.findViewById(R.id.tv_privacy_agreement);
        CheckBox cbAgreeAgreement = view.findViewById(R.id.rb_agree_agreement);
        TMTextView tvLoginTips = view.findViewById(R.id.tv_login_tips);

        // Rows whose app id is empty keep whatever visibility the layout gives them.
        if (!TextUtils.isEmpty(LoginConstant.WX_APP_ID)) {
            llWxThirdLogin.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(LoginConstant.QQ_APP_ID)) {
            llQqThirdLogin.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(LoginConstant.WB_APP_ID)) {
            llWbThirdLogin.setVisibility(View.VISIBLE);
        }

        LinearLayout.LayoutParams qqLayoutParams = (LinearLayout.LayoutParams) llQqThirdLogin.getLayoutParams();
        LinearLayout.LayoutParams wbLayoutParams = (LinearLayout.LayoutParams) llWbThirdLogin.getLayoutParams();
        LinearLayout.LayoutParams phoneLayoutParams = (LinearLayout.LayoutParams) llPhoneThirdLogin.getLayoutParams();
        // A 16dp left margin goes only where a configured row comes before: qq when wx is set, wb
        // when wx or qq is set, phone when any of the three is. For example, with only the QQ id
        // set, qq keeps its layout margin and phone gets 16dp.
        if (!TextUtils.isEmpty(LoginConstant.WX_APP_ID) && !TextUtils.isEmpty(LoginConstant.QQ_APP_ID)) {
            qqLayoutParams.leftMargin = TMDensity.dipToPx(requireContext(), 16);
        }
        if ((!TextUtils.isEmpty(LoginConstant.WX_APP_ID) || !TextUtils.isEmpty(LoginConstant.QQ_APP_ID))
                && !TextUtils.isEmpty(LoginConstant.WB_APP_ID)) {
            wbLayoutParams.leftMargin = TMDensity.dipToPx(requireContext(), 16);
        }
        if (TextUtils.isEmpty(LoginConstant.WX_APP_ID) && TextUtils.isEmpty(LoginConstant.QQ_APP_ID) && TextUtils.isEmpty(LoginConstant.WB_APP_ID)) {
            phoneLayoutParams.leftMargin = TMDensity.dipToPx(requireContext(), 0);
        } else {
            phoneLayoutParams.leftMargin = TMDensity.dipToPx(requireContext(), 16);
        }

        // The checkbox is passed as the anchor for the tip popup; the row proceeds only once the
        // flag is set.
        llWxThirdLogin.setOnClickListener((v) -> {
            if (checkAgreeAgreement(cbAgreeAgreement)) thirdLogin(2);
        });

        llQqThirdLogin.setOnClickListener((v) -> {
            if (checkAgreeAgreement(cbAgreeAgreement)) thirdLogin(1);
        });

        llWbThirdLogin.setOnClickListener((v) -> {
            if (checkAgreeAgreement(cbAgreeAgreement)) thirdLogin(3);
        });

        llPhoneThirdLogin.setOnClickListener((v) -> {
            if (checkAgreeAgreement(cbAgreeAgreement)) {
                Intent intent = new Intent(requireContext(), LoginV2Activity.class);
                Bundle bundle = new Bundle();
                // The agreement check has already passed here, so it is forwarded as true to the
                // phone login screen.
                bundle.putBoolean("agreeAgreement", true);
                intent.putExtras(bundle);
                startActivity(intent);
                dismiss();
            }
        });

        tvUserAgreement.setTextColor(TMColorUtil.getInstance().getThemeColor());
        tvPrivacyAgreement.setTextColor(TMColorUtil.getInstance().getThemeColor());

        cbAgreeAgreement.setOnCheckedChangeListener((buttonView, isChecked) -> {
            agreeAgreement = isChecked;
        });

        // throttleFirst drops taps within one second of a handled one, so a quick double tap opens
        // the agreement screen once.
        RxView.clicks(tvUserAgreement)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe((final Object o) -> {
                    goToUserAgreement("b");
                });

        RxView.clicks(tvPrivacyAgreement)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe((final Object o) -> {
                    goToUserAgreement("1");
                });

        // A stored value of 0 or below hides the recent-login marker; a value matching none of the
        // four known types leaves it visible with no padding change.
        int recentlyLoginType = TMSharedP.getInt(requireContext(), TMUCConstant.SpKey.SP_NAME, TMUCConstant.SpKey.SP_KEY_RECENTLY_LOGIN);
        if (recentlyLoginType <= 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llThirdLogin.getLayoutParams();
            // With the marker gone, the third-party row gets a 12dp top margin instead.
            layoutParams.topMargin = TMDensity.dipToPx(requireContext(), 12);
            llRecentlyLogin.setVisibility(View.GONE);
        } else {
            llRecentlyLogin.setVisibility(View.VISIBLE);
            // Half the pixel gap between 64dp and 46dp. It is subtracted from a row's left edge to
            // shift the marker left, for example 18px when those convert to 128px and 92px.
            int offset = (TMDensity.dipToPx(requireContext(), 64) - TMDensity.dipToPx(requireContext(), 46)) / 2;
            if (recentlyLoginType == TMUCConstant.LoginType.TYPE_RECENTLY_WX) {
                // Posted so that getLeft() is read after the row has been laid out; read directly
                // here it would still be 0.
                llWxThirdLogin.post(() -> {
                    llRecentlyLogin.setPadding(llWxThirdLogin.getLeft() - offset, 0, 0, 0);
                });
            } else if (recentlyLoginType == TMUCConstant.LoginType.TYPE_RECENTLY_QQ) {
                llQqThirdLogin.post(() -> {
                    llRecentlyLogin.setPadding(llQqThirdLogin.getLeft() - offset, 0, 0, 0);
                });
            } else if (recentlyLoginType == TMUCConstant.LoginType.TYPE_RECENTLY_WB) {
                llWbThirdLogin.post(() -> {
                    llRecentlyLogin.setPadding(llWbThirdLogin.getLeft() - offset, 0, 0, 0);
                });
            } else if (recentlyLoginType == TMUCConstant.LoginType.TYPE_RECENTLY_PHONE) {
                llPhoneThirdLogin.post(() -> {
                    llRecentlyLogin.setPadding(llPhoneThirdLogin.getLeft() - offset, 0, 0, 0);
                });
            }
        }

        tvLoginTips.setText(TMDateUtil.getGreetings(requireContext()));
        unCheckAgreementTipsPopup = new UnCheckAgreementTipsPopup(this);
    }

    /**
     * 检查是否同意协议
     * true：同意协议
     */
    private boolean checkAgreeAgreement(View view) {
        // Returns false and shows the tip while the box is unchecked, so callers skip the login
        // action.
        if (!agreeAgreement) {
            showUnCheckAgreementTipsPopup(view);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 显示未勾选协议提示
     */
    private void showUnCheckAgreementTipsPopup(View view) {
        // Ignores taps while the tip is already showing, so repeated taps neither re-show it nor
        // queue extra dismiss timers.
        if (unCheckAgreementTipsPopup.isShowing()) {
            return;
        }
        unCheckAgreementTipsPopup.showPopupWindow(view);
        autoDismissUnCheckAgreementTipsPopup();
    }

    /**
     * 自动隐藏未同意协议提示
     */
    private void autoDismissUnCheckAgreementTipsPopup() {
        if (unCheckAgreementTipsPopup != null) {
            // Hides the tip 1500 ms after it is shown, on the main thread.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                unCheckAgreementTipsPopup.dismiss();
            }, 1500);
        }
    }

    private void thirdLogin(int type) {
        Bundle bundle = new Bundle();
        // The chosen type travels in the thirdLoginType extra; dismissing afterwards also finishes
        // the host through onDismiss.
        bundle.putInt("thirdLoginType", type);
        Intent intent = new Intent(requireContext(), TransparentLoginActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        dismiss();
    }


    // 跳转到用户协议活动
    protected void goToUserAgreement(String type) {
        Intent intent = new Intent();
        // The two agreement links pass "b" and "1", and that string goes into the type extra
        // unchanged.
        intent.putExtra("type", type);
        intent.setClass(requireContext(), UserAgreementActivity.class);
        startActivity(intent);
    }

}
