/* Stand-in for the TimePickerDialog library (not served): which date fields the dialog offers. */
package com.jzxiang.pickerview.data;

public enum Type {
    YEAR_MONTH, MONTH_DAY_HOUR_MIN
}
