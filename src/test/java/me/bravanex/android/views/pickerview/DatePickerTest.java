/*
 * Builds a DatePicker on a bare Activity, shows it, and reads its year, month and day wheels. The
 * tests check which months and days each year offers and what confirm reports. The first test
 * spans 2020-03-15 to 2022-06-20 and moves the year; the second keeps the range within 2021.
 */
package me.bravanex.android.views.pickerview;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import me.bravanex.android.views.R;
import me.bravanex.android.views.wheelview.WheelView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The first year offers months from the start month on, another year all twelve; a range within one year ends at the end month. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatePickerTest {

    @Test
    public void yearWheelRebuildsMonthsAndConfirmReportsTheDate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener writes the year, month and day here so the test can compare them after
        // confirm.
        final int[] picked = new int[3];
        DatePicker picker = new DatePicker.Builder(activity)
                .setStartTime(2020, 3, 15)
                .setEndTime(2022, 6, 20)
                .setCurrentTime(2020, 3, 20)
                .setOnDateSelectedListener((year, month, day) -> {
                    picked[0] = year;
                    picked[1] = month;
                    picked[2] = day;
                })
                .create();
        picker.show();
        WheelView years = picker.findViewById(R.id.wv_year);
        WheelView months = picker.findViewById(R.id.wv_month);
        WheelView days = picker.findViewById(R.id.wv_day);
        // In the start year the months begin at March and March's days begin at 15, while the
        // current day is the set 20.
        assertEquals("03月", months.getItem(0));
        assertEquals("15日", days.getItem(0));
        assertEquals("20日", days.getCurrentItem());

        // Moving to 2021 rebuilds the months as all twelve and keeps March selected, and March
        // then offers 31 days.
        years.setCurrentIndex(1, false);
        assertEquals(12, months.getItemSize());
        assertEquals("03月", months.getCurrentItem());
        assertEquals(31, days.getItemSize());

        // Confirm reports 2021, 3, 20 and closes the dialog.
        picker.findViewById(R.id.tv_confirm).performClick();
        assertArrayEquals(new int[]{2021, 3, 20}, picked);
        assertFalse(picker.isShowing());
    }

    @Test
    public void aRangeWithinOneYearOffersMonthsUpToTheEndMonthOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DatePicker picker = new DatePicker.Builder(activity)
                .setStartTime(2021, 3, 15)
                .setEndTime(2021, 6, 20)
                .setCurrentTime(2021, 4, 10)
                .create();
        picker.show();
        WheelView months = picker.findViewById(R.id.wv_month);
        // March to June of one year gives four months, 03 to 06, with April selected.
        assertEquals(4, months.getItemSize());
        assertEquals("03月", months.getItem(0));
        assertEquals("06月", months.getItem(3));
        assertEquals("04月", months.getCurrentItem());
    }
}
