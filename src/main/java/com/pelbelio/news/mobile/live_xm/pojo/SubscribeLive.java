/*
 * Holds a phone number, a live id and an SMS code for one request, set through the constructor or
 * the setters. Its private fields carry no key annotations, so a Gson-based serializer names them
 * phone, live_id and sms_code.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

public class SubscribeLive {
    private String phone;
    private int live_id;
    private String sms_code;

    public SubscribeLive(String phone, int live_id, String sms_code) {
        this.phone = phone;
        this.live_id = live_id;
        this.sms_code = sms_code;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getLive_id() {
        return live_id;
    }

    public void setLive_id(int live_id) {
        this.live_id = live_id;
    }

    public String getSms_code() {
        return sms_code;
    }

    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }
}
