/*
 * Provides UI and account helpers shared across the module. They size title bars to the status-bar
 * height plus a dp offset and paint them from the theme settings held by TMColorUtil. They also
 * show and hide the keyboard, read the logged-in user from shared preferences, build styled and
 * icon-prefixed text spans, blur bitmaps with RenderScript, and format large counts. Most methods
 * are independent; initTitleBar, initIndicatorTop and initTitleBarBitMap rely on
 * getStatusBarHeight and dip2px.
 */
package com.pelbelio.news.mobile.live_xm.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.audio.AudioImageSpan;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.tools.TMStatusBarUtil;

public class CommonUtils {

    /**
     * Looks up the platform's status_bar_height dimension and returns it in pixels. It returns 0
     * when the resource is missing or the lookup throws.
     */
    public static float getStatusBarHeight(Context context) {
        int resourceId;
        float statusBarHeight = 0;
        try {
            resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimension(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Makes the status bar translucent and sets the bar height to the status bar plus 48dp, so
     * content sits below the status bar. When the theme background type is 1, a bitmap background
     * is used; otherwise a solid title-bar color. The view must already have layout params.
     */
    public static void initTitleBar(Activity context, View rootView) {
        if(rootView == null)return;
        TMStatusBarUtil.translucentStatusBar(context,true);
        int titleBarHeight = (int) getStatusBarHeight(context) + dip2px(context.getApplicationContext(), 48);
        ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        lp.height = titleBarHeight;
        rootView.setLayoutParams(lp);
        if (TMColorUtil.getInstance().getTitleBarBgType() == 1) {
            Bitmap bitmap = TMColorUtil.getInstance().getTitleBarBgBitmap();
            Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            rootView.setBackground(drawable);
        }else {
            rootView.setBackgroundColor(TMColorUtil.getInstance().getTitleBarColor());
        }
    }

    /**
     * Same as initTitleBar but with only 4dp added below the status bar. rootView has no null
     * check here.
     */
    public static void initIndicatorTop(Activity context, View rootView){
        TMStatusBarUtil.translucentStatusBar(context,true);
        int titleBarHeight = (int) getStatusBarHeight(context) + dip2px(context.getApplicationContext(), 4);
        ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        lp.height = titleBarHeight;
        rootView.setLayoutParams(lp);
        if (TMColorUtil.getInstance().getTitleBarBgType() == 1) {
            Bitmap bitmap = TMColorUtil.getInstance().getTitleBarBgBitmap();
            Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            rootView.setBackground(drawable);
        }else {
            rootView.setBackgroundColor(TMColorUtil.getInstance().getTitleBarColor());
        }
    }

    /**
     * Applies only the translucent status bar and the status bar plus 48dp height; no background
     * is set.
     */
    public static void initTitleBarBitMap(Activity context, View rootView,Bitmap bitmap) {
        TMStatusBarUtil.translucentStatusBar(context,true);
        int titleBarHeight = (int) getStatusBarHeight(context) + dip2px(context.getApplicationContext(), 48);
        ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        lp.height = titleBarHeight;
        rootView.setLayoutParams(lp);
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel; for example, 15dp at density 1.5
     * gives 22.5 + 0.5 = 23.
     */
    public static int dip2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static void showSoftInput(Activity context, View editText){
        InputMethodManager inputMethodManager = (InputMethodManager )context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null){ //显示软键盘
            inputMethodManager.showSoftInput(editText,InputMethodManager.SHOW_FORCED);
        }
    }

    public static void hideSoftInput(Activity context,View editText){
        InputMethodManager inputMethodManager = (InputMethodManager )context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null){ //隐藏软键盘
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(),0);
        }
    }

    /**
     * A user counts as logged in only when a stored user exists with a non-zero member id.
     * Otherwise it starts the implicit action "<package>.usercenter.login", or shows a short toast
     * if no activity handles it, and returns null either way.
     */
    public static TMUser toLogin(Context mContext) {
        TMUser tmUser = TMSharedPUtil.getTMUser(mContext);
        if (tmUser == null || tmUser.getMember_id() == 0) {
            try {
                mContext.startActivity(new Intent(mContext.getPackageName() + ".usercenter.login"));
            } catch (Exception e) {
                Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
            }
            return null;
        }
        return tmUser;
    }

    /**
     * Prefers the nickname and falls back to the member name, which may itself be null or empty.
     */
    public static String getUserName(TMUser tmUser) {
        if (tmUser == null) {
            return "";
        }
        String member_nickname = tmUser.getMember_nickname();
        if (!TextUtils.isEmpty(member_nickname)) {
            return member_nickname;
        }
        return tmUser.getMember_name();
    }

    public static String getUserMobile(Context mContext) {
        TMUser tmUser = TMSharedPUtil.getTMUser(mContext);
        if (tmUser == null) {
            return "";
        }
        return tmUser.getMobile();
    }

    /**
     * Uses the device ANDROID_ID setting when it is non-empty; otherwise it concatenates the build
     * serial, model and device fields.
     */
    public static String getUniqueCode(Context mContext) {
        String device_code = android.provider.Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(device_code)) {
            return device_code;
        } else {
            device_code = Build.SERIAL + Build.MODEL + Build.DEVICE;
        }
        return device_code;
    }

    public static int getWindowWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels; // 屏幕宽
    }

    /**
     * Parses the stored title text color string. A missing or unparseable value is logged and the
     * view keeps its current color; setImageColor and setDrawableLeftColor behave the same way.
     */
    public static void setTitleColor(TextView v) {
        try {
            String color = TMSharedPUtil.getTMTitleTextColor(v.getContext().getApplicationContext());
            v.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setImageColor(ImageView imageView) {
        try {
            String color = TMSharedPUtil.getTMTitleTextColor(imageView.getContext().getApplicationContext());
            imageView.setColorFilter(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Colors both the text and a tinted back icon with the title color, then places the icon at
     * the left with 10dp padding.
     */
    public static void setDrawableLeftColor(TextView textView) {
        try {
            String titleColor = TMSharedPUtil.getTMTitleTextColor(textView.getContext().getApplicationContext());
            int color = Color.parseColor(titleColor);
            textView.setTextColor(color);
            Drawable drawable = ContextCompat.getDrawable(textView.getContext(), R.mipmap.videoa01_back_icon);
            drawable.setTint(color);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setCompoundDrawablePadding(CommonUtils.dip2px(textView.getContext(), 10));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the formatted category string to the title and colors everything after the title's
     * length, so only the appended part is highlighted.
     */
    public static SpannableString getSpannableString(Context context,String title ,String category) {
        String spannableString = title +
                String.format(context.getResources().getString(R.string.video_short_topic_string), category);
        SpannableString styleSpan = new SpannableString(spannableString);  //设置高亮样式
        styleSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#0580B8")),
                title.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return  styleSpan;
    }

    /**
     * Six leading spaces leave room for an icon span over characters 0 to 4. Type 1 and type 2
     * pick their own icons; any other type gets the default file icon. Bounds are fixed at 20x20
     * pixels, and getMediaListType uses gray icons at 30x30.
     */
    public static SpannableString getMediaType(Context context,String text,int type) {
        SpannableString spannableString = new SpannableString("      " + text);
        Drawable drawable;
        if (type == 1){
            drawable = context.getResources().getDrawable(R.mipmap.live_xm_file_white_times);
        }else if (type == 2){//音频
            drawable = context.getResources().getDrawable(R.mipmap.live_xm_audio_white_icon);
        }else {
            drawable = context.getResources().getDrawable(R.mipmap.live_xm_file_white_icon);
        }
        drawable.setBounds(0,0,20,20);
        spannableString.setSpan(new AudioImageSpan(drawable),0,4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return  spannableString;
    }

    public static SpannableString getMediaListType(Context context,String text,int type) {
        SpannableString spannableString = new SpannableString("      " + text);
        Drawable drawable;
        if (type == 1){
            drawable = context.getResources().getDrawable(R.mipmap.live_xm_file_gray_times);
        }else if (type == 2){//音频
            drawable = context.getResources().getDrawable(R.mipmap.live_xm_audio_gray_icon);
        }else {
            drawable = context.getResources().getDrawable(R.mipmap.live_xm_file_gray_icon);
        }
        drawable.setBounds(0,0,30,30);
        spannableString.setSpan(new AudioImageSpan(drawable),0,4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return  spannableString;
    }

    /**
     * Blurs the source in place and returns the same Bitmap object, so the caller's original
     * pixels are replaced. The source must be mutable, and ScriptIntrinsicBlur only accepts radii
     * above 0 and up to 25. A RenderScript context is created and destroyed on every call.
     */
    public static Bitmap rsBlur(Context context, Bitmap source, int radius) {
        Bitmap inputBitmap = source;
        RenderScript rs = RenderScript.create(context);
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createTyped(rs, tmpIn.getType());
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.setRadius(radius);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(inputBitmap);
        rs.destroy();
        return inputBitmap;
    }

    /**
     * Values above 9999 are divided by 10000 and shown to two decimals with the 万 suffix; for
     * example, 12345 becomes "1.23万" and 9999 stays "9999".
     */
    public static String getPointNumber(int number){
        if (number > 9999) {
            float f = number / 10000F;
            return String.format("%.2f", f) + "万";
        }else {
            return String.valueOf(number);
        }
    }
}
