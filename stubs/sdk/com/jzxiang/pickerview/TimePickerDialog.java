/* Stand-in for the TimePickerDialog library (not served): a bottom dialog fragment with wheels for the type's fields, kept between the min and max times. */
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerDialog extends DialogFragment {
    private Builder mConfig = new Builder();
    private final List<NumberPicker> mWheels = new ArrayList<>();
    private final List<Integer> mFields = new ArrayList<>();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(mConfig.themeColor);
        TextView cancel = barText(mConfig.cancel);
        TextView title = barText(mConfig.title);
        title.setGravity(Gravity.CENTER);
        TextView sure = barText(mConfig.sure);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sure);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(getContext());
        root.addView(wheels);
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(mConfig.current);
        Calendar min = Calendar.getInstance();
        min.setTimeInMillis(mConfig.min);
        Calendar max = Calendar.getInstance();
        max.setTimeInMillis(mConfig.max);
        mWheels.clear();
        mFields.clear();
        if (mConfig.type == Type.YEAR_MONTH) {
            addWheel(wheels, current, Calendar.YEAR, min.get(Calendar.YEAR), max.get(Calendar.YEAR), mConfig.yearText);
        }
        addWheel(wheels, current, Calendar.MONTH, 1, 12, mConfig.monthText);
        if (mConfig.type == Type.MONTH_DAY_HOUR_MIN) {
            // In this stub, days always run from 1 to 31 whatever month is showing, and month and
            // hour wheels ignore the min and max times; the library's wheels follow the month's
            // length and those limits. Here an overlarge day is cut back only when the time is
            // read on confirm.
            addWheel(wheels, current, Calendar.DAY_OF_MONTH, 1, 31, mConfig.dayText);
            addWheel(wheels, current, Calendar.HOUR_OF_DAY, 0, 23, "");
            addWheel(wheels, current, Calendar.MINUTE, 0, 59, "");
        }
        dialog.setContentView(root);
        cancel.setOnClickListener(v -> dismiss());
        sure.setOnClickListener(v -> {
            if (mConfig.callBack != null) {
                mConfig.callBack.onDateSet(this, selectedMillis());
            }
            dismiss();
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = requireDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView barText(String text) {
        TextView view = new TextView(getContext());
        int padding = (int) (14 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(0xFFFFFFFF);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setText(text);
        return view;
    }

    private void addWheel(LinearLayout parent, Calendar current, int field, int from, int to, String label) {
        NumberPicker wheel = new NumberPicker(getContext());
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        String[] values = new String[to - from + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = (from + i) + (label == null ? "" : label);
        }
        wheel.setMinValue(from);
        wheel.setMaxValue(to);
        wheel.setDisplayedValues(values);
        int value = current.get(field) + (field == Calendar.MONTH ? 1 : 0);
        wheel.setValue(Math.max(from, Math.min(to, value)));
        wheel.setWrapSelectorWheel(mConfig.cyclic);
        // a tap on the shown value turns the wheel one step on, as a tap below a wheel's middle does
        for (int i = 0; i < wheel.getChildCount(); i++) {
            if (wheel.getChildAt(i) instanceof EditText) {
                wheel.getChildAt(i).setOnClickListener(v -> wheel.setValue(wheel.getValue() < to ? wheel.getValue() + 1 : from));
            }
        }
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mWheels.add(wheel);
        mFields.add(field);
    }

    private long selectedMillis() {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(mConfig.current);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        date.set(Calendar.DAY_OF_MONTH, 1);
        int day = 1;
        for (int i = 0; i < mWheels.size(); i++) {
            int field = mFields.get(i);
            int value = mWheels.get(i).getValue();
            if (field == Calendar.DAY_OF_MONTH) {
                day = value;
            } else {
                date.set(field, field == Calendar.MONTH ? value - 1 : value);
            }
        }
        // For example, if day 31 is picked while February 2023 is set, getActualMaximum gives 28,
        // so the result lands on the 28th. Only after that is the whole time clamped between min
        // and max.
        date.set(Calendar.DAY_OF_MONTH, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return Math.max(mConfig.min, Math.min(mConfig.max, date.getTimeInMillis()));
    }

    public static class Builder {
        private OnDateSetListener callBack;
        private String cancel = "";
        private String sure = "";
        private String title = "";
        private String yearText = "";
        private String monthText = "";
        private String dayText = "";
        private boolean cyclic = true;
        private long min;
        private long max = Long.MAX_VALUE;
        private long current = System.currentTimeMillis();
        private int themeColor = 0xFF00B9FF;
        private Type type = Type.YEAR_MONTH;

        public Builder setCallBack(OnDateSetListener callBack) {
            this.callBack = callBack;
            return this;
        }

        public Builder setCancelStringId(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setSureStringId(String sure) {
            this.sure = sure;
            return this;
        }

        public Builder setTitleStringId(String title) {
            this.title = title;
            return this;
        }

        public Builder setYearText(String yearText) {
            this.yearText = yearText;
            return this;
        }

        public Builder setMonthText(String monthText) {
            this.monthText = monthText;
            return this;
        }

        public Builder setDayText(String dayText) {
            this.dayText = dayText;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setMinMillseconds(long min) {
            this.min = min;
            return this;
        }

        public Builder setMaxMillseconds(long max) {
            this.max = max;
            return this;
        }

        public Builder setCurrentMillseconds(long current) {
            this.current = current;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        /**
         * This setter and the two below ignore their argument in this stub. The library applies it
         * to the wheel items' colour or text size.
         */
        public Builder setWheelItemTextNormalColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.mConfig = this;
            return dialog;
        }
    }
}
