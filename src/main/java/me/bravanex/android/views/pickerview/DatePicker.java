/*
 * Bottom-anchored dialog with year, month and day wheels that keeps every choice between a start
 * date and an end date. The Builder stores the range, the initial date and the styling, then
 * create() inflates the views through initView and fills the wheels through initTime. Wheel
 * scrolls come back through onChanged. It rebuilds the month and day lists so the edge years and
 * months are cut to the range and each month shows its real length. Every label is mapped to its
 * number in mValueMap, which onClick uses to turn the selected labels into the values passed to
 * the listener.
 */
package me.bravanex.android.views.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.bravanex.android.views.R;
import me.bravanex.android.views.wheelview.OnWheelChangedListener;
import me.bravanex.android.views.wheelview.Wheel3DView;
import me.bravanex.android.views.wheelview.WheelView;

public class DatePicker extends Dialog implements View.OnClickListener, OnWheelChangedListener {

    /**
     * Label patterns for the three wheels. Each kind has its own suffix, so a year label such as
     * "2015年" never equals a month label such as "03月", and labels can share one lookup map.
     */
    private static final String FORMAT_YEAR = "%d年";
    private static final String FORMAT_MONTH = "%02d月";
    private static final String FORMAT_DAY = "%02d日";

    private Wheel3DView mWVYear;
    private Wheel3DView mWVMonth;
    private Wheel3DView mWVDay;
    private TextView mTvTitle;

    /**
     * Backing lists handed to the wheels; they are cleared and refilled in place whenever the
     * range narrows or widens.
     */
    private List<CharSequence> mYearList = new ArrayList<>();
    private List<CharSequence> mMonthList = new ArrayList<>();
    private List<CharSequence> mDayList = new ArrayList<>();

    /**
     * The whole start date is kept because the first year limits the months and the first month
     * limits the days. Only the end month and day are kept, since the last year is found from the
     * year wheel's size.
     */
    private int mStartYear;
    private int mStartMonth;
    private int mStartDay;

    private int mEndMonth;
    private int mEndDay;

    /**
     * Label-to-number lookup filled by setListData. It is never cleared, and the first number
     * stored for a label is kept.
     */
    private Map<CharSequence, Integer> mValueMap = new LinkedHashMap<>();

    /**
     * Shared scratch calendar used to find month lengths; each use clears it first so fields set
     * earlier do not affect the result.
     */
    private Calendar mCalendar = Calendar.getInstance();

    private OnDateSelectedListener mOnDateSelectedListener;

    /**
     * Display modes set by the Builder; any other value, including the default 0, shows all three
     * wheels.
     */
    private static final int MODEL_YEAR_MONTH = 1;
    private static final int MODEL_MONTH_DAY = 2;

    private DatePicker(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss the dialog, but only confirm reports. Labels missing from mValueMap
        // fall back to 1970, 1 and 1. A wheel hidden by onlyYearMonth or onlyMonthDay still has a
        // selected item, so its value is still passed.
        if (v.getId() == R.id.tv_confirm && mOnDateSelectedListener != null) {
            int year = getValue(mWVYear.getCurrentItem(), 1970);
            int month = getValue(mWVMonth.getCurrentItem(), 1);
            int day = getValue(mWVDay.getCurrentItem(), 1);
            mOnDateSelectedListener.onDataSelected(year, month, day);
        }
        dismiss();
    }


    @Override
    public void onChanged(WheelView wheelView, int oldIndex, int newIndex) {
        // Changes with an old index of -1 are ignored and leave both lists as they are.
        if (oldIndex == -1) {
            return;
        }
        // The day wheel also routes here but matches neither id, since a day change never alters
        // another list.
        int id = wheelView.getId();
        if (id == R.id.wv_year) {
            onChangedYear(oldIndex, newIndex);
        } else if (id == R.id.wv_month) {
            onChangeMonth(oldIndex, newIndex);
        }
    }

    /**
     * 年份滑动结束
     */
    private synchronized void onChangedYear(int oldIndex, int newIndex) {
        // Months only need rebuilding when entering or leaving the first or last year. With a
        // range from 2015-03-10 to 2020-08-20, index 0 gets months 03 to 12, index 5 gets 01 to
        // 08, and indices 1 to 4 get 01 to 12; moving between two middle years keeps the list as
        // it is.
        boolean changeDataSet = false;
        if (newIndex == 0) {
            mMonthList.clear();
            setListData(mMonthList, mStartMonth, 12, FORMAT_MONTH);
            changeDataSet = true;
        } else if (newIndex == mWVYear.getItemSize() - 1) {
            mMonthList.clear();
            setListData(mMonthList, 1, mEndMonth , FORMAT_MONTH);
            changeDataSet = true;
        } else if (oldIndex == 0 || oldIndex == mWVYear.getItemSize() - 1) {
            mMonthList.clear();
            setListData(mMonthList, 1, 12, FORMAT_MONTH);
            changeDataSet = true;
        }

        // The month label is read before the list changes so resetPosition can keep the same month
        // or clamp it to the nearest end.
        CharSequence srcMonth = mWVMonth.getCurrentItem();
        //月份列表需要重置
        if (changeDataSet) {
            //先去除监听器, 防止触发回调
            mWVMonth.setOnWheelChangedListener(null);
            //重置月份列表
            mWVMonth.setEntries(mMonthList);
            //重置月份到合适的位置
            resetPosition(mWVMonth, mMonthList, srcMonth);
            // The listener is reattached only after the position is settled, so the month wheel's
            // own callback cannot run against a half-rebuilt list.
            mWVMonth.setOnWheelChangedListener(this);
        }

        // The month is read again because resetPosition may have moved it.
        CharSequence curMonth = mWVMonth.getCurrentItem();
        int month = getValue(curMonth, 1);
        // Days are rebuilt when the first or last month of the range is now shown, when the month
        // label changed, for February (its length depends on the year), or when entering or
        // leaving an edge year. Otherwise the current day list still fits and the method returns
        // early. getMonthMaxDay also clears mDayList, so it has to run before setListData.
        if (newIndex == 0 && month == mStartMonth) {
            int lastDay = getMonthMaxDay(newIndex, month);
            setListData(mDayList, mStartDay, lastDay, FORMAT_DAY);
        } else if (newIndex == mWVYear.getItemSize() - 1 && month == mEndMonth) {
            mDayList.clear();
            setListData(mDayList, 1, mEndDay , FORMAT_DAY);
        } else if (!TextUtils.equals(curMonth, srcMonth) || month == 2 || newIndex == 0 || oldIndex == 0 || newIndex == mWVYear.getItemSize() - 1 || oldIndex == mWVYear.getItemSize() - 1){
            int lastDay = getMonthMaxDay(newIndex,month);
            setListData(mDayList, 1, lastDay , FORMAT_DAY);
        } else {
            return;
        }

        // As with months, the current day is remembered, the list is swapped with the listener
        // detached, and the old day is then clamped into the new list.
        CharSequence srcDay = mWVDay.getCurrentItem();
        //先去除监听器, 防止触发回调
        mWVDay.setOnWheelChangedListener(null);
        //重置天列表
        mWVDay.setEntries(mDayList);
        //重置天到合适的位置
        resetPosition(mWVDay, mDayList, srcDay);
        mWVDay.setOnWheelChangedListener(this);
    }

    /**
     * Returns the length of the given month (1 to 12) in year mStartYear + yearIndex; with a start
     * of 2015, yearIndex 1 and month 2 give 29 because 2016 is a leap year. As a side effect it
     * clears mDayList, which every caller relies on before refilling it.
     */
    private int getMonthMaxDay(int yearIndex,int month){
        //清空以前设置的day
        mDayList.clear();
        //先清空日历
        mCalendar.clear();
        //设置年份和月份
        mCalendar.set(Calendar.YEAR, mStartYear + yearIndex);
        // Calendar months start at 0, so March (3) is stored as 2.
        mCalendar.set(Calendar.MONTH, month - 1);
        return mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 月份滑动结束
     */
    private synchronized void onChangeMonth(int oldIndex, int newIndex) {

        // The month number is derived from the index. In the first year the list starts at
        // mStartMonth, so index 0 with a start month of 3 is March; in other years it starts at 1,
        // so index 0 is January.
        int year = mWVYear.getCurrentIndex();
        if (year == 0 && newIndex == 0) {
            int lastDay = getMonthMaxDay(year, newIndex + mStartMonth);
            setListData(mDayList, mStartDay, lastDay, FORMAT_DAY);
        } else if (year == mWVYear.getItemSize() - 1 && newIndex == mWVMonth.getItemSize() - 1) {
            // In the last month of the last year the days stop at mEndDay; for an end date of
            // 2020-08-20 they run from 01 to 20.
            mDayList.clear();
            setListData(mDayList, 1, mEndDay, FORMAT_DAY);
        } else {
            int lastDay;
            if (year == 0) {
                lastDay = getMonthMaxDay(year, newIndex + mStartMonth);
            } else {
                lastDay = getMonthMaxDay(year, newIndex + 1);
            }
            setListData(mDayList, 1, lastDay , FORMAT_DAY);
        }
        CharSequence srcDay = mWVDay.getCurrentItem();
        //先去除监听器, 防止触发回调
        mWVDay.setOnWheelChangedListener(null);
        //重置天列表
        mWVDay.setEntries(mDayList);
        //重置天到合适的位置
        resetPosition(mWVDay, mDayList, srcDay);
        mWVDay.setOnWheelChangedListener(this);
    }

    /**
     * Moves the wheel back to the label it showed before its list changed. If that label is gone,
     * the old number is compared with the first entry: a lower number goes to index 0, any other
     * to the last index. For example, day 31 on a switch to a 28-day February lands on index 27
     * (day 28), and day 05 against a list starting at 10 lands on index 0.
     */
    private void resetPosition(WheelView wheelView, List<CharSequence> list, CharSequence src) {
        int srcIndex = list.indexOf(src);
        if (srcIndex < 0) {
            int oldValue = getValue(src, 1);
            int startValue = getValue(wheelView.getItem(0), 1);
            if (oldValue < startValue) {
                srcIndex = 0;
            } else {
                srcIndex = wheelView.getItemSize() - 1;
            }
        }
        wheelView.setCurrentIndex(srcIndex, false);
    }

    private void initView(Options opts) {
        // initView has to run before initTime and before the Builder sets the title, since
        // mTvTitle and the wheel fields are assigned here.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.views_dialog_date_picker, null, false);
        View line = contentView.findViewById(R.id.line);
        TextView confirm = contentView.findViewById(R.id.tv_confirm);
        TextView cancel = contentView.findViewById(R.id.tv_cancel);
        mTvTitle = contentView.findViewById(R.id.tv_title);
        mWVYear = contentView.findViewById(R.id.wv_year);
        mWVMonth = contentView.findViewById(R.id.wv_month);
        mWVDay = contentView.findViewById(R.id.wv_day);

        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);

        setWheelView(mWVYear, opts);
        setWheelView(mWVMonth, opts);
        setWheelView(mWVDay, opts);

        line.setBackgroundColor(opts.themeColor);

        mTvTitle.setTextColor(opts.titleTextColor);
        mTvTitle.setTextSize(opts.titleTextSize);

        // An empty cancel or confirm text hides that button; Options leaves cancelText null, so by
        // default only confirm is shown.
        if (TextUtils.isEmpty(opts.cancelText)) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setVisibility(View.VISIBLE);
            cancel.setText(opts.cancelText);
            cancel.setTextColor(opts.cancelTextColor);
            cancel.setTextSize(opts.cancelTextSize);
        }

        if (TextUtils.isEmpty(opts.confirmText)) {
            confirm.setVisibility(View.GONE);
        } else {
            confirm.setVisibility(View.VISIBLE);
            confirm.setText(opts.confirmText);
            confirm.setTextColor(opts.confirmTextColor);
            confirm.setTextSize(opts.confirmTextSize);
        }
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(contentView, lp);
        setCancelable(opts.cancelable);
        setCanceledOnTouchOutside(opts.cancelableOutside);

        // The window is pinned to the bottom with its padding removed and its width set to
        // MATCH_PARENT so the sheet spans the screen; an animation resource of 0 skips setting an
        // animation.
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(opts.backgroundColor));
            dialogWindow.setGravity(Gravity.BOTTOM);
            if (opts.windowAnimationsResId != 0) {
                dialogWindow.setWindowAnimations(opts.windowAnimationsResId);
            }
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(attributes);
        }

    }

    /**
     * Applies the same styling to each wheel; the divider shares themeColor with the line set in
     * initView.
     */
    private void setWheelView(WheelView wheelView, Options opts) {
        wheelView.setCyclic(opts.isCyclic);
        wheelView.setTextColor(opts.textColor);
        wheelView.setTextSize(opts.textSize);
        wheelView.setSelectedTextColor(opts.selectedTextColor);
        wheelView.setDividerColor(opts.themeColor);
    }

    /**
     * 初始化时间选择器
     */
    private void initTime(int startYear, int startMonth, int startDay,
                          int endYear, int endMonth, int endDay,
                          int currentYear, int currentMonth, int currentDay) {

        // Relies on start ≤ current ≤ end, which Builder.create arranges by falling back to the
        // start date when the current date is outside the range.
        this.mStartYear  = startYear;
        this.mStartMonth = startMonth;
        this.mStartDay   = startDay;
        this.mEndMonth = endMonth;
        this.mEndDay = endDay;

        //清空原来设置的数据
        this.mYearList.clear();
        this.mMonthList.clear();
        this.mDayList.clear();
        //设置年份列表
        setListData(mYearList, startYear, endYear , FORMAT_YEAR);

        /*设置当前时间对应的月份和天数列表位置下标*/

        //当前年对应的年列表下标
        int yearIndex = currentYear - startYear;
        //设置当前月对应的月列表下标
        int monthIndex;
        //设置当前天对应的天列表下标
        int dayIndex;

        /*根据当前时间计算月和天列表下标*/

        if (currentYear == startYear) {
            //月份列表基于开始年份的起始月份
            setListData(mMonthList, startMonth, currentYear == endYear ? endMonth : 12, FORMAT_MONTH);
            //当前月份减去起始月份
            monthIndex = currentMonth - startMonth;
        } else {
            //月份列表基于1月
            if (currentYear == endYear) {
                // If the current year is the last year but not the first, the months stop at
                // endMonth.
                setListData(mMonthList, 1, endMonth, FORMAT_MONTH);
            } else {
                setListData(mMonthList, 1, 12, FORMAT_MONTH);
            }
            //当前月份减去1月
            monthIndex = currentMonth - 1;
        }

        // The length of the current month sets the end of the day list; a current date in 2016-02
        // gives 29.
        mCalendar.clear();
        //设置年份和月份
        mCalendar.set(Calendar.YEAR, currentYear);
        mCalendar.set(Calendar.MONTH, currentMonth - 1);
        //获得该日历年中该月的实际的天数
        int actualMaximum = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // With a start of 2015-03-10 and a current date of 2015-03-12, the days run from 10 to 31
        // and dayIndex is 2. For 2016-04-02 the days run from 1 to 30 and dayIndex is 1.
        if (currentYear == startYear && currentMonth == startMonth) {
            //天数列表基于起始月天数
            setListData(mDayList, startDay, actualMaximum , FORMAT_DAY);
            //当前天数减去起始天数
            dayIndex = currentDay - startDay;
        } else {
            // In the end month the list stops at endDay instead of the month's length.
            if (currentYear == endYear && currentMonth == endMonth) {
                setListData(mDayList, 1, endDay, FORMAT_DAY);
            } else {
                //天数列表基于1号
                setListData(mDayList, 1, actualMaximum , FORMAT_DAY);
            }
            //当前天数减去1号
            dayIndex = currentDay - 1;
        }

        // All entries and positions are set before any listener is registered, so this first
        // placement does not go through the rebuild logic in onChanged.
        mWVYear.setEntries(mYearList);
        mWVYear.setCurrentIndex(yearIndex, false);
        mWVMonth.setEntries(mMonthList);
        mWVMonth.setCurrentIndex(monthIndex, false);
        mWVDay.setEntries(mDayList);
        mWVDay.setCurrentIndex(dayIndex, false);
        mWVYear.setOnWheelChangedListener(this);
        mWVMonth.setOnWheelChangedListener(this);
        mWVDay.setOnWheelChangedListener(this);
    }

    /**
     * Appends one label for each number from start to end inclusive without clearing the list; an
     * end below start adds nothing. A fixed locale keeps the formatting independent of the device,
     * and %02d pads 3 to "03".
     */
    private void setListData(List<CharSequence> list, int start, int end, String format) {
        for(int i = start; i <= end; i++) {
            String text = String.format(Locale.CHINESE, format, i);
            list.add(text);
            if (!mValueMap.containsKey(text)) {
                mValueMap.put(text, i);
            }
        }
    }

    /**
     * Turns a label back into its number; null or unknown labels give defaultValue.
     */
    private int getValue(CharSequence text, int defaultValue) {
        Integer integer = mValueMap.get(text);
        return integer != null ? integer : defaultValue;
    }



    /**
     * Collects the range, initial date, mode, title, options and listener. create reads all three
     * dates, and any date that was not set is 0.
     */
    public static class Builder {

        private Context mContext;
        private int mThemeResId;
        private int mStartYear, mStartMonth, mStartDay;
        private int mEndYear, mEndMonth, mEndDay;
        private int mCurrentYear, mCurrentMonth, mCurrentDay;
        private int mModel;
        private Options mOpts;
        private CharSequence mTitle;

        private OnDateSelectedListener mOnDateSelectedListener;

        public Builder(Context context) {
            // A theme id of 0 lets Dialog use the context's default dialog theme.
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            this.mContext = context;
            this.mThemeResId = themeResId;
        }

        public Builder setOptions(Options opts) {
            this.mOpts = opts;
            return this;
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            this.mOnDateSelectedListener = listener;
            return this;
        }


        /**
         * 标题
         */
        public Builder setTitle(CharSequence title) {
            this.mTitle = title;
            return this;
        }

        public Builder setStartTime(int year, int month, int day) {
            this.mStartYear = year;
            this.mStartMonth = month;
            this.mStartDay = day;
            return this;
        }

        public Builder setEndTime(int year, int month, int day) {
            this.mEndYear = year;
            this.mEndMonth = month;
            this.mEndDay = day;
            return this;
        }

        public Builder setCurrentTime(int year, int month, int day) {
            this.mCurrentYear = year;
            this.mCurrentMonth = month;
            this.mCurrentDay = day;
            return this;
        }

        /**
         * 只显示年和月
         */
        public Builder onlyYearMonth() {
            this.mModel = DatePicker.MODEL_YEAR_MONTH;
            return this;
        }

        /**
         * 只显示月和天
         */
        public Builder onlyMonthDay(){
            this.mModel = DatePicker.MODEL_MONTH_DAY;
            return this;
        }

        /**
         * Returns milliseconds for midnight of the date in the default time zone, with the 1-based
         * month converted to Calendar's 0-based field. The result is only used to compare dates,
         * so the time zone has no effect on the result.
         */
        private long getTimestamp(int year, int month, int day) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DATE, day);
            return calendar.getTime().getTime();
        }

        public DatePicker create() {

            long start = getTimestamp(mStartYear, mStartMonth, mStartDay);
            long end = getTimestamp(mEndYear, mEndMonth, mEndDay);
            long current = getTimestamp(mCurrentYear, mCurrentMonth, mCurrentDay);
            // A current date before the start or after the end is replaced by the start date,
            // which keeps initTime's indices inside its lists. For a range from 2015-03-10 to
            // 2020-08-20, a current date of 2021-01-01 becomes 2015-03-10.
            if (current < start || current > end) {
                mCurrentYear = mStartYear;
                mCurrentMonth = mStartMonth;
                mCurrentDay = mStartDay;
            }

            // The order matters: initView assigns the views that the title and initTime then use.
            DatePicker picker = new DatePicker(mContext, mThemeResId);
            if (mOpts == null) {
                picker.initView(new Options());
            } else {
                picker.initView(mOpts);
            }
            picker.mOnDateSelectedListener = mOnDateSelectedListener;
            picker.mTvTitle.setText(mTitle);
            picker.initTime(mStartYear, mStartMonth, mStartDay, mEndYear, mEndMonth, mEndDay, mCurrentYear, mCurrentMonth, mCurrentDay);

            // The hidden wheel stays filled and keeps its selection; only its visibility changes.
            if (mModel == MODEL_YEAR_MONTH) {
                picker.mWVDay.setVisibility(View.GONE);
            } else if (mModel == MODEL_MONTH_DAY) {
                picker.mWVYear.setVisibility(View.GONE);
            }
            return picker;
        }
    }
}
