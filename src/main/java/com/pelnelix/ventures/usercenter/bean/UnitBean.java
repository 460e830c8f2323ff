/*
 * Holds one invite record for a unit, filled from JSON by Gson. Each @SerializedName string is the
 * JSON key, so a Java field can be renamed freely, but changing an annotation string stops that
 * key from being read. The accessors only read and write fields, with no checks. A key absent from
 * the JSON leaves its int at 0 and its String at null.
 */
package com.pelnelix.ventures.usercenter.bean;

import com.google.gson.annotations.SerializedName;

public class UnitBean {

    @SerializedName("cinvite_id")
    private int cInviteId;

    @SerializedName("unit_name")
    private String unitName;

    @SerializedName("invitec_code")
    private String inviteCCode;

    @SerializedName("invite_num")
    private int inviteNum;

    @SerializedName("status")
    private int status;

    /**
     * The two time values are plain ints, so a JSON number outside int range makes Gson fail the
     * parse.
     */
    @SerializedName("uptime")
    private int upTime;

    @SerializedName("addtime")
    private int addTime;

    public int getcInviteId() {
        return cInviteId;
    }

    public void setcInviteId(int cInviteId) {
        this.cInviteId = cInviteId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getInviteCCode() {
        return inviteCCode;
    }

    public void setInviteCCode(String inviteCCode) {
        this.inviteCCode = inviteCCode;
    }

    public int getInviteNum() {
        return inviteNum;
    }

    public void setInviteNum(int inviteNum) {
        this.inviteNum = inviteNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUpTime() {
        return upTime;
    }

    public void setUpTime(int upTime) {
        this.upTime = upTime;
    }

    public int getAddTime() {
        return addTime;
    }

    public void setAddTime(int addTime) {
        this.addTime = addTime;
    }
}
