/*
 * Shows a modal consent dialog with the user agreement and privacy notice, tinted with a theme
 * color read from stored base config. initView reads the color, builds the notice text with two
 * tappable titles that open UserAgreementActivity with a type extra, and wires the agree and
 * disagree buttons to the listener given through setOnUserProtocolListener. onStart makes the
 * dialog full width and centered, and blocks closing it by back key or outside touch, so only the
 * two buttons close it. A listener that is still null when a button is tapped is skipped.
 */
package com.pelnelix.ventures.usercenter.widget;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.TMDensity;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.view.UserAgreementActivity;

import java.nio.charset.StandardCharsets;

public class UserProtocolFragment extends DialogFragment {

    /**
     * Kept as a field because the posted runnable reads its measured height after layout.
     */
    private TextView contentTv;
    private ScrollView contentScroll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestWindowFeature only takes effect before the dialog's content is set, which
        // DialogFragment does after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_user_protocol, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }


    private void initView(View frView) {
        // Default tint, used when the stored config gives no themeColor or cannot be read.
        int themeColor = Color.parseColor("#FF290F");
        try {
            // The stored JSON holds a Base64 string under "local_config", which decodes to more
            // JSON with the theme color under config.themeColor.
            String tmBaseConfigString = TMSharedPUtil.getTMBaseConfigString(frView.getContext());
            JsonObject response = GsonUtil.gson.fromJson(tmBaseConfigString, JsonObject.class);
            String local_config = response.get("local_config").getAsString();
            // The decoded bytes are turned into a String with the platform default charset.
            String configString = new String(android.util.Base64.decode(local_config.getBytes(StandardCharsets.UTF_8), android.util.Base64.DEFAULT));
            JsonObject responseData = GsonUtil.gson.fromJson(configString, JsonObject.class);
            JsonObject config = responseData.getAsJsonObject("config");
            if (config.has("themeColor")) {
                String colorString = config.get("themeColor").getAsString();
                // The stored value has no leading hash, so "3A7BFF" becomes "#3A7BFF" before
                // parsing.
                themeColor = Color.parseColor("#" + colorString);
            }
        } catch (Exception e) {
            // Any failure along the chain (missing key, bad Base64, malformed JSON, unparsable
            // color) resets the tint to the default.
            themeColor = Color.parseColor("#FF290F");
        }
        contentTv = frView.findViewById(R.id.user_protocol_tv);
        contentScroll = frView.findViewById(R.id.user_protocol_Scroll);
        TextView tvDisagree = frView.findViewById(R.id.tv_disagree);
        SuperTextView tvAgree = frView.findViewById(R.id.tv_agree);
        tvAgree.setSolid(themeColor);
        // The span offsets below count characters of this text: the eight characters before the
        // first 《 put 《用户协议》 at 8 to 14 (end exclusive), and 和 at 14 puts 《隐私政策》 at 15 to 21.
        SpannableString msp = new SpannableString("请充分阅读并理解《用户协议》和《隐私政策》，点击同意按钮代表您已知悉并同意前述协议及以下约定：\n" +
                "1、我们会申请收集设备信息、日志信息用于信息推送和安全风控，并申请缓存权限用于下\n" +
                "载及缓存。\n" +
                "2、为了帮助您在发布的信息中展示位置或丰富信息推荐维度，我们可能会申请位置权限。\n" +
                "3、GPS、摄像头、麦克风、相册等敏感权限均不会默认开启，只有经过明示授权才会实现功能，你均可以拒绝且不影响继续使用本应用。\n" +
                "4、为实现信息分享、第三方登录、参加相关活动、综合统计分析等目的所必需，我们可能会调用剪切板并使用与功能相关的最小必要信息（口令、链接、统计参数等）。\n\n" +
                "隐私权限说明：\n\n" +
                "（1）存储权限：\n"+
                "\t\tAPP需要您的同意，才能保存APP所必需的配置文件（主题配置、分享LOGO、用户头像、动态图片），如禁止相应功能无法正常使用\n\n" +
                "（2）相机权限：\n"+
                "\t\tAPP需要您的同意，才能访问相机进行拍摄用户头像、动态图片，如禁止将无法拍照拍摄及更新用户头像，发布动态图片\n\n" +
                "（3）相册权限：\n"+
                "\t\tAPP需要您的同意，才能访问相册进行选择照片上传/发布信息（用户头像、动态图片）\n"+
                "如禁止将无法上传选择照片上传/发布信息\n\n" +
                "（4）定位权限:\n"+
                "\t\tAPP需要您的同意，才能在发布动态时展示定位信息以及为您推荐内容及服务，如禁止将无法展示定位信息，同时也无法为您推荐更好的内容及服务\n\n" +
                "（5）麦克风权限：\n"+
                "\t\tApp需要您的同意，才能发布动态信息拍摄视频时使用访问麦克风录制声音，如禁止将无法识别录制声音");
        // The anonymous spans need an effectively final copy, since themeColor is reassigned in
        // the try block.
        int finalThemeColor = themeColor;
        // 《用户协议》
        msp.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
                // The agreement title passes type "b"; the privacy title passes "1".
                goToPcMianzheshenminActivity("b");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overrides the default link styling so the title uses the theme color with no
                // underline.
                ds.setColor(finalThemeColor);//设置链接颜色
                ds.setUnderlineText(false);//去掉下划线
            }
        }, 8, 14, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // 《隐私政策》
        msp.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
                goToPcMianzheshenminActivity("1");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(finalThemeColor);//设置链接颜色
                ds.setUnderlineText(false);//去掉下划线
            }
        }, 15, 21, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Tints the same ranges as the clickable spans.
        msp.setSpan(new ForegroundColorSpan(themeColor), 8, 14, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        msp.setSpan(new ForegroundColorSpan(themeColor), 15, 21, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        contentTv.setText(msp);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        // Posted so it runs after layout, when contentTv has a real height to compare.
        contentTv.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentScroll.getLayoutParams();
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                // Caps the scroll area at 300dp; text taller than that scrolls, and shorter text
                // lets the area wrap its content.
                if (contentTv.getHeight() > TMDensity.dipToPx(getActivity(), 300f)) {
                    layoutParams.height = TMDensity.dipToPx(getActivity(), 300f);
                } else {
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
                contentScroll.setLayoutParams(layoutParams);
            }
        });
        tvAgree.setOnClickListener(v -> {
            SharedPreferences preferences = getActivity().getSharedPreferences("open_times", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // The flag is written only when it is still 0, so later agreements leave an existing
            // value untouched.
            int openTimes = preferences.getInt("open_times", 0);
            if (openTimes == 0) {
                editor.putInt("open_times", 1);
                editor.apply();
            }
            if (onUserProtocolListener != null) {
                onUserProtocolListener.agree();
            }
            // The listener is notified before the dialog is dismissed.
            dismiss();
        });
        tvDisagree.setOnClickListener(v -> {
            dismiss();
            if (onUserProtocolListener != null) {
                onUserProtocolListener.disAgree();
            }
            // Ends the whole process after the listener runs, so disagreeing closes the app.
            System.exit(0);
        });
    }

    /**
     * Opens UserAgreementActivity with the given type in the "type" extra; needs the fragment to
     * be attached, since getActivity() supplies the context.
     */
    public void goToPcMianzheshenminActivity(String type) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.setClass(getActivity(), UserAgreementActivity.class);
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // A transparent window background lets the inflated layout's own shape show.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();//获取dialog布局的参数
        layoutParams.gravity = Gravity.CENTER;
        // Sets the window width to the full screen width in pixels.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(layoutParams);
        // Together with the key listener, this leaves the agree and disagree buttons as the only
        // ways out.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Returning true consumes the back key so the dialog's default cancel handling
                    // never sees it.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Set from outside before the dialog is shown; the button handlers check it for null.
     */
    private OnUserProtocolListener onUserProtocolListener;

    public void setOnUserProtocolListener(OnUserProtocolListener onUserProtocolListener) {
        this.onUserProtocolListener = onUserProtocolListener;
    }

    /**
     * agree is called after the first-open flag is saved, and disAgree is called just before the
     * process exits.
     */
    public interface OnUserProtocolListener {
        void agree();

        void disAgree();
    }


}
