/*
 * Collects static helpers for the app's screens: dp conversion and window metrics, title bars
 * padded under a translucent status bar, the list of recent days, and the live, replay or upcoming
 * state from Unix-second times. It also gates actions behind login, shares links with a callback,
 * shows a reused toast, measures adapter widths, applies theme colors, computes MD5 hex, hides the
 * keyboard and formats durations. The only shared state is the toast field. getWeekDay reads
 * ServerConfig.recentDays, which TvRadioUtils fills.
 */
package com.ixnevex.tvlive2.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.ixnevex.tvlive2.ServerConfig;
import com.ixnevex.tvlive2.adapter.StreamAdapter;
import com.ixnevex.tvlive2.data.WeekDayBean;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.util.TMShareUtil;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.tools.TMStatusBarUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class UITools {

    //将dip或dp值转换为px值，保证尺寸大小不变
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest value: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dipValue * scale + 0.5f);
    }

    public static void initTitleBar(Activity context, View titleBar) {
        TMStatusBarUtil.translucentStatusBar(context, true);
        // The top padding equals the status bar height so the bar's content starts below the
        // translucent status bar.
        titleBar.setPadding(0, (int) getStatusBarHeight(context), 0, 0);
        // Background type 1 means a bitmap from TMColorUtil; any other value uses its color.
        if (TMColorUtil.getInstance().getTitleBarBgType() == 1) {//bitmap
            Bitmap bitmap = TMColorUtil.getInstance().getTitleBarBgBitmap();
            titleBar.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        } else {
            titleBar.setBackgroundColor(TMColorUtil.getInstance().getTitleBarColor());
        }
    }

    public static void initTitleBlackBar(Activity context, View titleBar) {
        TMStatusBarUtil.translucentStatusBar(context, true);
        titleBar.setPadding(0, (int) getStatusBarHeight(context), 0, 0);
        titleBar.setBackgroundColor(Color.BLACK);
    }

    public static void initTitleBarBitMap(Activity context, View titleBar, Bitmap bitmap) {
        TMStatusBarUtil.translucentStatusBar(context, true);
        titleBar.setPadding(0, (int) getStatusBarHeight(context), 0, 0);
        if (bitmap != null) {
            titleBar.setBackground(new BitmapDrawable(context.getResources(), bitmap));
            return;
        }
        // Without a bitmap, the theme color from ServerConfig is used.
        titleBar.setBackgroundColor(ServerConfig.getThemeColor(context));
    }

    public static float getStatusBarHeight(Context context) {
        float height = 0;
        try {
            // Looks up the platform dimension by name; if it is missing or the lookup throws, the
            // height stays 0.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                height = context.getResources().getDimension(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    public static int getWindowWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static String getTodayWeekDay() {
        String day = "";
        Calendar calendar = Calendar.getInstance();
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                day = "星期日";
                break;
            case Calendar.MONDAY:
                day = "星期一";
                break;
            case Calendar.TUESDAY:
                day = "星期二";
                break;
            case Calendar.WEDNESDAY:
                day = "星期三";
                break;
            case Calendar.THURSDAY:
                day = "星期四";
                break;
            case Calendar.FRIDAY:
                day = "星期五";
                break;
            case Calendar.SATURDAY:
                day = "星期六";
                break;
        }
        return day;
    }

    public static List<WeekDayBean> getWeekDay(Context context) {
        int weekDay = ServerConfig.recentDays;// 接口返回直播回看天数
        // At least 7 entries are built: recentDays 3 gives 7 days, and 10 gives 10.
        if (weekDay < 7) {
            weekDay = 7;
        }
        Calendar calendar = Calendar.getInstance();
        List<WeekDayBean> weekDayBeanList = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        for (int i = 0; i < weekDay; i++) {
            if (i == 0) {
                // The first entry is today, so the date is left unchanged.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
            } else {
                // Each later entry steps back one day; Calendar's default lenient mode turns day 0
                // into the last day of the previous month, so 03-01 is followed by 02-28 or 02-29.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
            }
            WeekDayBean dayBean = new WeekDayBean();
            dayBean.setDay(sdf.format(calendar.getTime()));
            dayBean.setWeek(calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.CHINA));
            // Only the first entry can be checked, and only when its Locale.CHINA weekday name
            // matches the string from getTodayWeekDay.
            if (i == 0 && calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.CHINA).equals(getTodayWeekDay())) {
                dayBean.setChecked(true);
            } else {
                dayBean.setChecked(false);
            }
            weekDayBeanList.add(dayBean);
        }
        return weekDayBeanList;
    }

    /**
     * 判断当前时间是否是直播或者点播
     *
     * @param startTime 开始时间（秒）
     * @param endTime   结束时间（秒），可为空
     * @return 直播 --> 1； 点播 --> 0; 未开始 --> 2
     */
    public static int isPlayingState(String startTime, String endTime) {
        //获取当前时间
        Date nowDate = new Date(System.currentTimeMillis());
        //startTime单位为秒，所以乘以了1000L
        Date parseStartTime = new Date(Integer.parseInt(startTime) * 1000L);
        // Without an end time, a session that started earlier on the same month and day counts as
        // live, since the "MM:dd" pattern ignores the year. Started at 08:00 today with now 10:00
        // gives 1; started yesterday gives 0; starting later gives 2.
        if (TextUtils.isEmpty(endTime)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM:dd");
            String nowdate = simpleDateFormat.format(nowDate);
            //获取开始时间所对应的时间字符串
            String s = simpleDateFormat.format(parseStartTime);
            if (nowDate.after(parseStartTime)) {  //已开始，同一天为直播，否则为点播
                if (nowdate.equals(s)) {
                    return 1;
                }
                return 0;
            } else { //未开始
                return 2;
            }
        } else {
            //endTime单位为秒，所以乘以了1000L
            Date parseEndTime = new Date(Integer.parseInt(endTime) * 1000L);
            // Now after both instants gives 0 and strictly between them gives 1. Anything else
            // gives 2, including not yet started or now exactly at the start or end.
            if (nowDate.after(parseStartTime) && nowDate.after(parseEndTime)) {
                return 0;
            } else if (nowDate.after(parseStartTime) && nowDate.before(parseEndTime)) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    /**
     * 用户登录，未登录时跳转登录页并返回null
     */
    public static TMUser toLogin(Context context) {
        TMUser tmUser = TMSharedPUtil.getTMUser(context);
        // A member_id of 0 is treated as not logged in, like a null user.
        if (tmUser == null || tmUser.getMember_id() == 0) {
            try {
                // Opens login through an implicit action built from the package name; if no
                // activity handles it, the exception shows a toast instead. The caller gets null
                // in both cases.
                context.startActivity(new Intent(context.getPackageName() + ".usercenter.login"));
            } catch (Exception e) {
                Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
            }
            return null;
        }
        return tmUser;
    }

    public static void share(Context context, TMLinkShare linkShare, final ShareCallBack shareCallBack) {

        TMShareUtil.getInstance(context).shareLink(linkShare, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (shareCallBack != null) {
                    // The callback runs on success and on error alike; only success shows a toast,
                    // and cancel does nothing.
                    shareCallBack.onShareState();
                }
                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                if (shareCallBack != null) {
                    shareCallBack.onShareState();
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
    }

    /**
     * One toast is shared by every caller, and it keeps the Context passed on the first call.
     */
    private static Toast strLongtoast;

    /**
     * 复用同一个Toast显示提示
     */
    public static void toastShowLong(Context context, String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // Reusing the existing toast replaces its text instead of queuing a new one, and its
        // duration is reset to short each time.
        if (strLongtoast != null) {
            strLongtoast.setText(str);
            strLongtoast.setDuration(Toast.LENGTH_SHORT);
        } else {
            strLongtoast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        }
        strLongtoast.show();
    }

    public static int measureContentWidth(StreamAdapter adapter, Context context) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        int maxWidth = 0;
        View listItem = null;
        FrameLayout mMeasureParent = null;
        int viewType = 0;
        int count = adapter.getCount();

        for (int i = 0; i < count; i++) {
            final int positionType = adapter.getItemViewType(i);
            // A recycled view is passed back only while consecutive items share a view type; a
            // change of type makes the adapter create a fresh one.
            if (positionType != viewType) {
                listItem = null;
                viewType = positionType;
            }
            if (mMeasureParent == null) {
                // One FrameLayout is created lazily and passed as the parent for every item, and
                // the loop returns 0 for an empty adapter.
                mMeasureParent = new FrameLayout(context);
            }
            listItem = adapter.getView(i, listItem, mMeasureParent);
            listItem.measure(widthMeasureSpec, heightMeasureSpec);
            final int itemWidth = listItem.getMeasuredWidth();
            if (itemWidth > maxWidth) {
                maxWidth = itemWidth;
            }
        }
        return maxWidth;
    }

    public static void setTitleColor(TextView textView) {
        // A missing or malformed stored color makes Color.parseColor throw, and the catch leaves
        // the current color.
        try {
            //主题颜色
            textView.setTextColor(Color.parseColor(TMSharedPUtil.getTMTitleTextColor(textView.getContext().getApplicationContext())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setImageColor(ImageView imageView) {
        try {
            // Tints with the same stored title text color; a parse failure leaves the tint
            // unchanged.
            imageView.setColorFilter(Color.parseColor(TMSharedPUtil.getTMTitleTextColor(imageView.getContext().getApplicationContext())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String parseStrToMd5L32(String str) {
        String reStr = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(str.getBytes());
            StringBuffer stringBuffer = new StringBuffer();
            for (byte b : bytes) {
                // Masking with 0xff maps the byte to 0-255, and values below 16 get a leading 0 so
                // each byte takes two hex digits: 0x0a becomes "0a", giving 32 lowercase
                // characters.
                int bt = b & 0xff;
                if (bt < 16) {
                    stringBuffer.append(0);
                }
                stringBuffer.append(Integer.toHexString(bt));
            }
            return stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // This is reached only when MD5 is unavailable, and it returns null.
        return reStr;
    }

    //收起键盘
    public static void closeSoftKeyboard(Activity activity) {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The window token comes from the focused view, so nothing is hidden when no view has
            // focus.
            if (imm != null && activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Called after a share either completes or fails.
     */
    public interface ShareCallBack {
        void onShareState();
    }

    public static String longToString(long totalSecond) {
        // The input is in milliseconds: 3,725,000 ms is 3725 s, or 1 h 2 min 5 s, giving
        // "01:02:05"; 65,000 ms gives "01:05" because a zero hour is dropped. Hours do not wrap at
        // 24.
        int second = (int) (totalSecond / 1000) % 60;
        int minute = (int) ((totalSecond / 1000) / 60) % 60;
        int hour = (int) ((totalSecond / 1000) / 60 / 60);
        String temp;
        if (hour > 0) {
            temp = String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        } else {
            temp = String.format(Locale.US, "%02d:%02d", minute, second);
        }
        return temp;
    }
}
