/*
 * Popup that shows the agreement tips layout with TOP | START gravity on a transparent background.
 */
package com.pelnelix.ventures.usercenter.widget;

import android.content.Context;
import android.view.Gravity;

import androidx.fragment.app.Fragment;

import com.pelnelix.ventures.usercenter.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 未勾选协议时在勾选框上方弹出的提示
 */
public class UnCheckAgreementTipsPopup extends BasePopupWindow {

    public UnCheckAgreementTipsPopup(Context context) {
        super(context);
        // Both constructors run init, so layout, gravity and background are set the same way from
        // a Context or a Fragment.
        init();
    }

    public UnCheckAgreementTipsPopup(Fragment fragment) {
        super(fragment);
        init();
    }

    private void init() {
        setContentView(R.layout.popup_un_check_agreement_tips);
        setPopupGravity(Gravity.TOP | Gravity.START);
        // Color 0 is fully transparent, so only the layout itself is visible.
        setBackgroundColor(0);
    }
}
