/*
 * A vertically flipping notice bar that shows one TextView per Information item and moves between
 * them every five seconds with the notify in and out animations. addNotice rebuilds the children
 * from a list. For a live item with status 1, it puts a highlighted day-and-time label, built by
 * reserveTime, in front of the title. Each TextView carries its list index as a tag, so onClick
 * can find the item in mNotices and pass it to the listener set by setOnNoticeClickListener.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.LiveModuleInfo;
import com.pelnelix.ventures.tm_qing_news.widget.label.TopSpan;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class NoticeView extends ViewFlipper implements View.OnClickListener {


    /**
     * The list last given to addNotice, held by reference; the tags on the child views index into
     * it.
     */
    private List<Information> mNotices;
    private OnNoticeClickListener mOnNoticeClickListener;
    private Context mContext;
    /**
     * Parses live start times in the form yyyy-MM-dd HH:mm:ss; the other two formats give the
     * clock time and the bare day.
     */
    private SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
    private SimpleDateFormat dateFormat2 = new SimpleDateFormat("HH:mm", Locale.CHINESE);
    private SimpleDateFormat dateFormat3 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);

    /**
     * Creates the view in code without attributes.
     */
    public NoticeView(Context context) {
        super(context);
        init(context);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Time between flips, in milliseconds.
        setFlipInterval(5000);
        setPadding(dp2px(5), dp2px(5), dp2px(5), dp2px(5));
        Animation outAnim = AnimationUtils.loadAnimation(mContext, R.anim.tm_qing_news_notify_out);
        Animation inAnim = AnimationUtils.loadAnimation(mContext, R.anim.tm_qing_news_notify_in);
        setInAnimation(inAnim);
        setOutAnimation(outAnim);
    }

    public void addNotice(List<Information> notices) {
        // Before the first call any list is accepted. After that, the current views stay if the
        // list is null, empty or the same object, or if it has equal size and all its items are
        // already present.
        if (mNotices != null) {
            if (notices == null || notices.isEmpty() || notices == mNotices) {
                return;
            } else {
                if (notices.size() == mNotices.size()) {
                    // containsAll compares with equals, so this check depends on how Information
                    // defines equality.
                    if (mNotices.containsAll(notices)) {
                        return;
                    }
                }
            }
        }
        removeAllViews();
        mNotices = notices;
        for (int i = 0; i < notices.size(); i++) {
            LiveModuleInfo moduleInfo = notices.get(i).moduleInfo;
            String reserveTime = "";
            // Only a live module with status 1 gets the time label; other items show just the
            // title.
            if (moduleInfo != null && moduleInfo.status == 1) {
                reserveTime = reserveTime(moduleInfo.startTime);
            }

            TextView textView = new TextView(mContext);

            CommonUtils.setTextSpance(textView);

            CommonUtils.setItemTextColor(textView);
            if (!TextUtils.isEmpty(reserveTime)) {
                String prefix = reserveTime + notices.get(i).informationTitle;
                SpannableString ss = new SpannableString(prefix);
                Context cxt = textView.getContext();
                int colorFiter;
                try {
                    // Puts an alpha byte of 30 in front of the stored theme colour's hex digits
                    // for a see-through fill; if that string does not parse, the opaque theme
                    // colour from ServerConfig is used.
                    colorFiter = Color.parseColor("#30" + TMSharedPUtil.getTMThemeColor(cxt).replace("#", ""));
                } catch (Exception ex) {
                    colorFiter = ServerConfig.getThemeColor(cxt);
                }
                // The span covers only the time label, such as the first 7 characters of
                // "今天20:30…", and leaves the title plain.
                ss.setSpan(new TopSpan(cxt, colorFiter, ServerConfig.getThemeColor(cxt)), 0, reserveTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(ss);
            } else {
                textView.setText(notices.get(i).informationTitle);
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            textView.setMaxLines(2);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // onClick casts this index tag back to int to look up the item.
            textView.setTag(i);
            textView.setOnClickListener(this);
            addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        Information information = mNotices.get(position);
        if (mOnNoticeClickListener != null) {
            mOnNoticeClickListener.onNotieClick(position, information);
        }

    }

    /**
     * 用于点击某一条通知回调
     */
    public interface OnNoticeClickListener {
        void onNotieClick(int position, Information information);
    }


    public void setOnNoticeClickListener(OnNoticeClickListener onNoticeClickListener) {
        mOnNoticeClickListener = onNoticeClickListener;
    }

    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                mContext.getResources().getDisplayMetrics());
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Turns a start time into a day word plus HH:mm by comparing it with 23:59:59 of today,
     * tomorrow and the day after.
     */
    private String reserveTime(String startTime) {
        String time = startTime;
        try {
            Date date = dateFormat1.parse(startTime);
            String currentTime = dateFormat2.format(date);
            Calendar current = new GregorianCalendar();
            current.setTime(new Date());
            current.add(Calendar.DATE, 0);
            String d1 = dateFormat3.format(current.getTime()) + " 23:59:59";
            Date today = dateFormat1.parse(d1);
            current.add(Calendar.DATE, 1);
            String d2 = dateFormat3.format(current.getTime()) + " 23:59:59";
            Date tomorrow = dateFormat1.parse(d2);
            current.add(Calendar.DATE, 1);
            String d3 = dateFormat3.format(current.getTime()) + " 23:59:59";
            Date afterTomorrow = dateFormat1.parse(d3);
            // Any start up to the end of today counts as today, past ones included; a start at
            // 20:30 the next evening falls between the first two bounds and gives 明天20:30.
            if (today.after(date)) {
                time = "今天" + currentTime;
            } else if (date.after(today) && date.before(tomorrow)) {
                time = "明天" + currentTime;
            } else if (date.after(tomorrow) && date.before(afterTomorrow)) {
                time = "后天" + currentTime;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On a parse error, or for a start later than the day after tomorrow, time still holds the
        // raw startTime string.
        return time;
    }
}
