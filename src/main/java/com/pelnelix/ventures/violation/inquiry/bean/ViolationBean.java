/*
 * One violation's time, place, reason, fine and points, all held as text and read only through
 * getters, with no setter in the class.
 */
package com.pelnelix.ventures.violation.inquiry.bean;

/**
 * One violation of a query result.
 */
public class ViolationBean {
    private String time;
    private String address;
    private String reason;
    private String fine;
    private String point;

    public String getTime() {
        return time;
    }

    public String getAddress() {
        return address;
    }

    public String getReason() {
        return reason;
    }

    public String getFine() {
        return fine;
    }

    public String getPoint() {
        return point;
    }
}
