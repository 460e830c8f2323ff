/*
 * Holds a phone number and a live id for one request; its private fields have no key annotations,
 * so a Gson-based serializer writes them as phone and live_id.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

public class GetCode  {
    private String phone;
    private int live_id;

    public GetCode(String phone, int live_id) {
        this.phone = phone;
        this.live_id = live_id;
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
}
