/* Stand-in for the Android-PickerView library (not served): wheels for the date and time fields chosen by type, starting at now. */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};
    private final NumberPicker[] mWheels = new NumberPicker[6];

    public TimePickerView(PickerOptions options) {
        super(options);
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            NumberPicker wheel = addWheel();
            String[] values = new String[MAX[i] - MIN[i] + 1];
            for (int v = 0; v < values.length; v++) {
                values[v] = (MIN[i] + v) + options.labels[i];
            }
            wheel.setMinValue(MIN[i]);
            wheel.setMaxValue(MAX[i]);
            wheel.setDisplayedValues(values);
            wheel.setValue(now.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            wheel.setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            mWheels[i] = wheel;
        }
    }

    @Override
    protected void returnData(View submit) {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(mWheels[0].getValue(), mWheels[1].getValue() - 1, 1, mWheels[3].getValue(), mWheels[4].getValue(), mWheels[5].getValue());
        // The day wheel always runs from 1 to 31, so an impossible day is cut to the last day of
        // the month on confirm, while the library shortens the day wheel instead.
        date.set(Calendar.DAY_OF_MONTH, Math.min(mWheels[2].getValue(), date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (mOptions.timeSelectListener != null) {
            mOptions.timeSelectListener.onTimeSelect(date.getTime(), submit);
        }
    }
}
