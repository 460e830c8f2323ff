/*
 * Bottom sheet dialog that lets the user choose between two payment rows and reports the choice
 * through a TMPayUtil.PayTypeSelect callback. After inflation, init wires the rows, hides any row
 * whose entry in the availability list is false, then calls checkChanges to mark one check image
 * and store its index in the static payWay, which every instance shares. Confirming passes payWay
 * to the callback and dismisses; cancelling by back press or outside touch passes -1 instead.
 */
package com.pelnelix.ventures.tools.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnelix.ventures.R;
import com.pelnelix.ventures.bean.utils.TMPayUtil;

import java.util.ArrayList;
import java.util.List;

public class PayWayDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private View view;
    private LinearLayout the2ndLl, the3rdLl;
    /**
     * Check images indexed by pay way: index 0 is payway_iv, 1 the Alipay check and 2 the WeChat
     * check, so ALIPAY and WECHAT_PAY also serve as indexes here.
     */
    private List<ImageView> checks;
    /**
     * Availability flags, where index 0 is Alipay and index 1 is WeChat; init reads them only when
     * the list has exactly two entries.
     */
    private List<Boolean> ableList;

    /**
     * Static, so a selection outlives the dialog, and a new dialog whose list lacks two flags
     * starts from the last choice.
     */
    public static int payWay = 1;
    private TMPayUtil.PayTypeSelect payTypeSelect;

    public static final int ALIPAY = 1;

    public static final int WECHAT_PAY = 2;

    public PayWayDialog(Context context, float ff, List<Boolean> ableList, TMPayUtil.PayTypeSelect  payTypeSelect) {
        super(context, R.style.payDialog);
        this.context = context;
        this.ableList = ableList;
        this.payTypeSelect = payTypeSelect;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_pay, null);
        setContentView(view);
        init();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (payTypeSelect != null) {
                    payTypeSelect.selectPayType(-1);
                }
            }
        });
    }

    public void setAlipayGone() {
        the3rdLl.setVisibility(View.GONE);
    }

    public void setWechatPayGone() {
        the2ndLl.setVisibility(View.GONE);
    }

    private void init() {
        the2ndLl = view.findViewById(R.id.wechat_pay_ll);
        the3rdLl = view.findViewById(R.id.alipay_ll);
        the2ndLl.setOnClickListener(this);
        the3rdLl.setOnClickListener(this);
        findViewById(R.id.pay_certain_tv).setOnClickListener(this);

        checks = new ArrayList<>();
        ImageView check1 = view.findViewById(R.id.alipay_iv);
        ImageView check3 = view.findViewById(R.id.wechat_pay_iv);
        checks.add(view.findViewById(R.id.payway_iv));
        checks.add(check1);
        checks.add(check3);

        // With ableList [false, true], WeChat stays, fallback remains 2 and WeChat is selected;
        // with [false, false] both rows hide and selection falls back to 1.
        if (ableList.size() == 2) {
            int selected = 1;
            // used when alipay is unavailable; falls back to 1 if wechat is unavailable too
            int fallback = 2;

            if (!ableList.get(1)) {
                setWechatPayGone();
                fallback = 1;
            }

            if (!ableList.get(0)) {
                setAlipayGone();
                selected = fallback;
            }
            checkChanges(selected);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.alipay_ll) {
            checkChanges(1);

        } else if (v.getId() == R.id.wechat_pay_ll) {
            checkChanges(2);

        } else if (v.getId() == R.id.pay_certain_tv) {
            if (payTypeSelect != null) {
                payTypeSelect.selectPayType(payWay);
            }
            dismiss();
        }
    }

    //弹出的dialog在底部并占满宽度
    @Override
    public void show() {
        super.show();
        Window win = this.getWindow();
        win.setGravity(Gravity.BOTTOM);
        android.view.WindowManager.LayoutParams l = win.getAttributes();
        l.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        l.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(l);
    }

    /**
     * Hides every check except the one at value and records value in payWay; value must be below
     * the list size, so 0 to 2.
     */
    private void checkChanges(int value) {
        for (int i = 0; i < checks.size(); i++) {
            if (i != value) {
                checks.get(i).setVisibility(View.GONE);
            }
        }
        payWay = value;
        checks.get(value).setVisibility(View.VISIBLE);
    }
}
