/*
 * Base activity for the user-center screens that loads theme colors from stored preferences,
 * builds rounded and state-dependent backgrounds from them, and styles the shared header. onCreate
 * fills themeColor, nightThemeColor and tmTitleTextColor, keeping the field default for any
 * setting that is empty. The drawable builders and initTheme read those fields, so their colors
 * reflect stored settings only after onCreate has run. It also shows a reward dialog that turns
 * grayscale inside a stored time window, checks login by opening the validate-code login screen,
 * and hides the soft keyboard.
 */
package com.pelnelix.ventures.usercenter.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.model.TMModelManager;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.tools.TMSharedP;
import com.pelnelix.ventures.usercenter.LoginByValidateCodeActivity;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.widget.dialog.DialogAgreeAgreement;

public class UCBaseActivity extends TMActivity {
    protected Context mContext;
    /**
     * Kept as is when no theme color is stored or reading the stored colors throws.
     */
    protected int themeColor = Color.parseColor("#ff0000");
    /**
     * Stays 0 (transparent) unless a non-empty night theme color is stored.
     */
    protected int nightThemeColor;
    protected int tmTitleTextColor = Color.parseColor("#ffffff");
    /**
     * inviteTitle, isBindPhone, cantEditInformation, appBindMobile, needAppKeyboardRecord, appSms,
     * appVerify and newUserJumpToInvite are set from server config by
     * UCViewModelBaseActivity.getConfigCallback, which moves each of these booleans away from its
     * default only, never back.
     */
    protected String inviteTitle = "";
    protected boolean isBindPhone = true;
    protected boolean cantEditInformation;
    protected boolean appBindMobile = false;
    protected boolean needAppKeyboardRecord = false;
    protected boolean appSms = false;
    protected boolean appVerify = false;
    protected boolean showChannel = true;
    protected boolean showNewInvite = false;
    protected boolean newUserJumpToInvite = false;
    protected boolean isFirstLogin = false;
    protected boolean useNewInviteAcInfo = false;
    protected boolean useInvite = true;
    /**
     * showRewardDialog compares only against DIALOG_GIFT_PICTURE; any other type,
     * DIALOG_CHECK_PICTURE included, shows the check image.
     */
    public static int DIALOG_GIFT_PICTURE = 1;
    public static int DIALOG_CHECK_PICTURE = 2;

    protected TMModelManager tmModelManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;

        tmModelManager=TMModelManager.getInstance(this);
        // One try guards all three reads, so a parse failure leaves that color and every later one
        // at its default; e.g. an invalid night color keeps tmTitleTextColor at white.
        try {
            // A non-empty stored theme color only acts as a switch: the value itself comes from
            // TMColorUtil, not from parsing the stored string.
            if (!TextUtils.isEmpty(TMSharedPUtil.getTMThemeColor(this))) {
                themeColor = TMColorUtil.getInstance().getThemeColor();
            }

            String tmNightThemeColor = TMSharedPUtil.getTMNightThemeColor(this);
            if (!TextUtils.isEmpty(tmNightThemeColor)) {
                nightThemeColor = Color.parseColor(tmNightThemeColor);
            }

            if (!TextUtils.isEmpty(TMSharedPUtil.getTMTitleTextColor(this))) {
                tmTitleTextColor = Color.parseColor(TMSharedPUtil.getTMTitleTextColor(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Enabled state gets selectColor, every other state grey, both with dimen_20 corners.
     */
    protected StateListDrawable createCommonButton(int selectColor) {
        int cornerRadius = getResources().getDimensionPixelOffset(R.dimen.dimen_20);
        //可用状态下的背景
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(cornerRadius);
        bg.setColor(selectColor);
        bg.setShape(GradientDrawable.RECTANGLE);

        //其余状态背景设为灰色
        GradientDrawable bg2 = new GradientDrawable();
        bg2.setCornerRadius(cornerRadius);
        bg2.setColor(getResources().getColor(R.color.button_grey));
        bg2.setShape(GradientDrawable.RECTANGLE);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // States are matched in insertion order and the empty set on the next line matches any
        // state, so it must stay after the enabled entry or it would win for enabled buttons too.
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, bg);
        stateListDrawable.addState(new int[]{}, bg2);

        return stateListDrawable;
    }


    /**
     * Three states: pressed and enabled, enabled and not pressed, and disabled; the first two are
     * built alike from themeColor, with a border of the same color as the fill.
     */
    protected StateListDrawable createCommonButton() {
        int borderWidth = getResources().getDimensionPixelOffset(R.dimen.dimen_1);
        int cornerRadius = getResources().getDimensionPixelOffset(R.dimen.dimen_4);
        //未按下状态下的背景
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(themeColor);
        bg.setCornerRadius(cornerRadius);
        bg.setStroke(borderWidth, themeColor);

        //按下状态的背景
        GradientDrawable bg2 = new GradientDrawable();
        bg2.setColor(themeColor);
        bg2.setCornerRadius(cornerRadius);
        bg2.setStroke(borderWidth, themeColor);

        //不可用状态下背景设为灰色
        GradientDrawable bg3 = new GradientDrawable();
        bg3.setColor(getResources().getColor(R.color.uc_validate_btn_disable_color));
        bg3.setCornerRadius(cornerRadius);
        bg3.setStroke(borderWidth, getResources().getColor(R.color.uc_validate_btn_disable_color));

        StateListDrawable stateListDrawable = new StateListDrawable();
        // A disabled button matches neither of these two entries because both require
        // state_enabled, so it falls to the grey bg3.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, bg2);
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed, android.R.attr.state_enabled}, bg);
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, bg3);

        return stateListDrawable;
    }
    /**
     * Same state layout as createCommonButton(), but fill and border come from the
     * main_button_bg_color_night resource rather than themeColor or nightThemeColor.
     */
    protected StateListDrawable createNightCommonButton() {
        int borderWidth = getResources().getDimensionPixelOffset(R.dimen.dimen_1);
        int cornerRadius = getResources().getDimensionPixelOffset(R.dimen.dimen_4);
        int borderColor = getResources().getColor(R.color.main_button_bg_color_night);
        int backgroundColor = getResources().getColor(R.color.main_button_bg_color_night);
        //未按下状态下的背景
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(backgroundColor);
        bg.setCornerRadius(cornerRadius);
        bg.setStroke(borderWidth, borderColor);

        //按下状态的背景
        GradientDrawable bg2 = new GradientDrawable();
        bg2.setColor(backgroundColor);
        bg2.setCornerRadius(cornerRadius);
        bg2.setStroke(borderWidth, borderColor);

        //不可用状态下背景设为灰色
        GradientDrawable bg3 = new GradientDrawable();
        bg3.setColor(getResources().getColor(R.color.uc_validate_btn_disable_color));
        bg3.setCornerRadius(cornerRadius);
        bg3.setStroke(borderWidth, getResources().getColor(R.color.uc_validate_btn_disable_color));

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, bg2);
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed, android.R.attr.state_enabled}, bg);
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, bg3);

        return stateListDrawable;
    }


    /**
     * White rounded box with a border in the given color; the stroke width of 1 is in raw pixels,
     * while the corner radius comes from dimen_13.
     */
    protected GradientDrawable createInputBg(int color) {
        int cornerRadius = getResources().getDimensionPixelOffset(R.dimen.dimen_13);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(cornerRadius);
        bg.setStroke(1,color);
        int white = Color.parseColor("#ffffff");
        bg.setColor(white);


        bg.setShape(GradientDrawable.RECTANGLE);



        return bg;
    }
    /**
     * Same as createInputBg except for the dimen_5 corner radius.
     */
    protected GradientDrawable createInputBg5dp(int color) {
        int cornerRadius = getResources().getDimensionPixelOffset(R.dimen.dimen_5);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(cornerRadius);
        bg.setStroke(1,color);
        int white = Color.parseColor("#ffffff");
        bg.setColor(white);

        bg.setShape(GradientDrawable.RECTANGLE);



        return bg;
    }
    /**
     * Solid fill in the given color with no border and dimen_13 corners; createInviteCodeButton45
     * differs only in its dimen_45 radius.
     */
    protected GradientDrawable createInviteCodeButton(int color) {
        int cornerRadius = getResources().getDimensionPixelOffset(R.dimen.dimen_13);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(cornerRadius);

        bg.setColor(color);
        bg.setShape(GradientDrawable.RECTANGLE);



        return bg;
    }
    protected GradientDrawable createInviteCodeButton45(int color) {
        int cornerRadius = getResources().getDimensionPixelOffset(R.dimen.dimen_45);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(cornerRadius);

        bg.setColor(color);
        bg.setShape(GradientDrawable.RECTANGLE);



        return bg;
    }

    @Override
    protected void initTheme() {
        // Runs the parent's theming first, then sets header and title colors from this class's
        // fields.
        super.initTheme();
        // Spacer sizing has its own try, so a layout without base_status_ll still gets the header
        // and title styling below.
        try {
            View statusView = findViewById(R.id.base_status_ll);
            int statusBarHeight = getStatusBarHeight();
            ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            statusView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ViewGroup headerView = findViewById(R.id.base_header_rl);
        if (headerView != null) {
            // A stored title-bar bitmap wins over themeColor as the header background.
            if (TMSharedPUtil.getTMTitleBarColor(UCBaseActivity.this) != null) {
                headerView.setBackground(new BitmapDrawable(getResources(), TMSharedPUtil.getTMTitleBarColor(UCBaseActivity.this)));
            } else {
                headerView.setBackgroundColor(themeColor);
            }
        }

        TextView title = findViewById(R.id.title_tv);
        if (title != null) {
            // Uses tmTitleTextColor as parsed in onCreate, not a fresh read of storage.
            title.setTextColor(tmTitleTextColor);
        }
        TextView backTv = findViewById(R.id.back_tv);
        if (backTv != null) {
            backTv.setTextColor(tmTitleTextColor);
        }

        ImageView backIv = findViewById(R.id.common_back_iv);
        if (backIv != null) {
            backIv.setColorFilter(tmTitleTextColor);
        }

    }

    /**
     * Asks the platform for its status_bar_height dimension by name; an id of 0 means not found,
     * and a 0 result falls back to 20dp rounded up, e.g. density 3.0 gives 60 px.
     */
    protected int getStatusBarHeight() {
        int result = 0;
        try {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result != 0 ? result : (int) Math.ceil(20 * getResources().getDisplayMetrics().density);
    }

    /**
     * Builds and shows a top-anchored dialog with a picture, the content text and the points as
     * "+point"; onDismissListener, when not null, runs on any dismissal, including the close icon.
     */
    protected void showRewardDialog(int dialogType, int point, String content, DialogInterface.OnDismissListener onDismissListener) {
        final Dialog dialog = new Dialog(this, R.style.RewardDialog);
        View dialogContainer = View.inflate(this, R.layout.view_reward_dialog, null);
        dialog.setContentView(dialogContainer);
        // Applies the optional grayscale rendering to the dialog's window before it is shown.
        handlePlaster(dialog);
        ImageView imageView = dialogContainer.findViewById(R.id.dialog_center_iv);
        if (dialogType == DIALOG_GIFT_PICTURE) {
            imageView.setImageResource(R.drawable.dialog_gift);
        } else {
            imageView.setImageResource(R.drawable.dialog_check);
        }

        TextView contentForRewardTv = dialogContainer.findViewById(R.id.text_content);

        // Longer text gets a smaller size: 11 or more characters use 12sp, up to 10 use 16sp.
        if (content.length()>10){
            contentForRewardTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        }else {
            contentForRewardTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        }
        contentForRewardTv.setText(content);

        TextView integralNumberTv = dialogContainer.findViewById(R.id.text_point);
        integralNumberTv.setText("+" + point);
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
        dialogContainer.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        Display display = getWindowManager().getDefaultDisplay();
        // Offset down from the top edge by a quarter of the display height, e.g. a 1920 px tall
        // display gives y = 480.
        layoutParams.y = (int) (display.getHeight() * 0.25);
        dialog.show();
        // The y offset reaches the window only here, after show().
        window.setAttributes(layoutParams);
    }

    /**
     * Reads the stored appPlaster entry, whose "value" holds a JSON string that is parsed a second
     * time; when the inner "value" is 1 and the current time in seconds lies strictly between
     * start_time and end_time, the dialog's decor view is drawn through a zero-saturation color
     * matrix, i.e. in grayscale, and currentStatePlaster is set.
     */
    private void handlePlaster(Dialog alertDialog) {
        try {
            if (!TextUtils.isEmpty(TMSharedP.getString(this, "appPlaster", "appPlaster"))) {
                String localData = TMSharedP.getString(this, "appPlaster", "appPlaster");
                JsonObject plasterObject = GsonUtil.gson.fromJson(localData, JsonObject.class);
                if (plasterObject.has("value")) {
                    JsonObject jsonObject = GsonUtil.gson.fromJson(plasterObject.get("value").getAsString(), JsonObject.class);
                    int status = jsonObject.get("value").getAsInt();
                    if (status == 1) {
                        if (jsonObject.has("start_time") && jsonObject.has("end_time")) {
                            long startTime = jsonObject.get("start_time").getAsLong();
                            long endTime = jsonObject.get("end_time").getAsLong();
                            // Both bounds are exclusive: with start 100 and end 200, a time of 150
                            // turns the dialog gray, but 100 or 200 leaves it in color.
                            if (startTime < System.currentTimeMillis() / 1000 && System.currentTimeMillis() / 1000 < endTime) {
                                Paint paint = new Paint();
                                ColorMatrix colorMatrix = new ColorMatrix();
                                colorMatrix.setSaturation(0);
                                paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                                alertDialog.getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
                                currentStatePlaster = true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A malformed string or a missing inner "value" throws into here and leaves the dialog
            // in color.
            e.printStackTrace();
        }
    }

    //隐藏软键盘
    public static void hideKeyboard(View v) {
        // Static because it needs nothing from the activity: the view supplies both the context
        // and the window token.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Has a side effect: when no user is stored or its member code is empty, it opens
     * LoginByValidateCodeActivity before returning false, so callers only need to stop on false.
     */
    protected boolean isLogin() {
        TMUser tmUser = TMSharedPUtil.getTMUser(UCBaseActivity.this);
        if (tmUser != null && !TextUtils.isEmpty(tmUser.getMember_code())) {
            return true;
        } else {
            startActivity(new Intent(this, LoginByValidateCodeActivity.class));
            return false;
        }
    }

    protected void showAgreeAgreementDialog() {
        DialogAgreeAgreement dialog = new DialogAgreeAgreement(UCBaseActivity.this);
        dialog.show();
    }


}
