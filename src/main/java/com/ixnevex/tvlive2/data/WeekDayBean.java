package com.ixnevex.tvlive2.data;

/**
 * One day of the programme-guide day picker: its date ("MM-dd"), its week-day name and whether it
 * is the chosen day.
 */
public class WeekDayBean {
    /**
     * Month and day only, so this value alone cannot tell apart dates a year apart.
     */
    private String day;
    private String week;
    /**
     * Setting one day does not touch the others, so the caller clears the previous choice.
     */
    private boolean checked;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
