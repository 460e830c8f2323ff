/*
 * Holds the points given for each action and three on/off switches, filled from a JSON object by
 * parsingData. Amounts start at 0 and switches start on. A key absent from the JSON keeps the
 * default, or whatever an earlier parse or setter stored. Callers read values through getters and
 * can override any of them through setters.
 */
package com.pelnelix.ventures.usercenter.server.bean;

import com.google.gson.JsonObject;

/**
 * 积分规则
 */
public class PointConfig {
    /**
     * Each amount is filled from the JSON key of the matching name, for example first_login fills
     * firstLogin.
     */
    private int firstLogin = 0;
    private int sex = 0;
    private int birthday = 0;
    private int mobile = 0;
    private int wb = 0;
    private int wx = 0;
    private int qq = 0;
    private int sign = 0;
    /**
     * A switch defaults to on and is turned off only when the JSON supplies it with a value other
     * than "1".
     */
    private boolean firstLoginSwitch = true;
    private boolean perfectInformationSwitch = true;
    private boolean signSwitch = true;

    public int getBirthday() {
        return birthday;
    }

    public int getFirstLogin() {
        return firstLogin;
    }

    public int getMobile() {
        return mobile;
    }

    public int getQq() {
        return qq;
    }

    public int getSex() {
        return sex;
    }

    public int getSign() {
        return sign;
    }

    public int getWb() {
        return wb;
    }

    public int getWx() {
        return wx;
    }

    public boolean isPerfectInformationSwitch() {
        return perfectInformationSwitch;
    }

    public boolean isSignSwitch() {
        return signSwitch;
    }

    public boolean isFirstLoginSwitch() {
        return firstLoginSwitch;
    }

    public void setFirstLogin(int firstLogin) {
        this.firstLogin = firstLogin;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public void setFirstLoginSwitch(boolean firstLoginSwitch) {
        this.firstLoginSwitch = firstLoginSwitch;
    }

    public void setMobile(int mobile) {
        this.mobile = mobile;
    }

    public void setPerfectInformationSwitch(boolean perfectInformationSwitch) {
        this.perfectInformationSwitch = perfectInformationSwitch;
    }

    public void setQq(int qq) {
        this.qq = qq;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public void setSignSwitch(boolean signSwitch) {
        this.signSwitch = signSwitch;
    }

    public void setWb(int wb) {
        this.wb = wb;
    }

    public void setWx(int wx) {
        this.wx = wx;
    }

    /**
     * json解析
     */
    public void parsingData(JsonObject jsonObject){
        // A null object changes nothing; each key found in the object overwrites its field in
        // turn.
        if (jsonObject != null){
            if (jsonObject.has("first_login")){
                // getAsInt throws when the value cannot be read as a number, which ends parsing
                // and leaves every later field unchanged.
                firstLogin = jsonObject.get("first_login").getAsInt();
            }

            if (jsonObject.has("sex")){
                sex = jsonObject.get("sex").getAsInt();
            }

            if (jsonObject.has("birthday")){
                birthday = jsonObject.get("birthday").getAsInt();
            }

            if (jsonObject.has("mobile")){
                mobile = jsonObject.get("mobile").getAsInt();
            }

            if (jsonObject.has("wb")){
                wb = jsonObject.get("wb").getAsInt();
            }

            if (jsonObject.has("wx")){
                wx = jsonObject.get("wx").getAsInt();
            }

            if (jsonObject.has("qq")){
                qq = jsonObject.get("qq").getAsInt();
            }

            if (jsonObject.has("sign")){
                sign = jsonObject.get("sign").getAsInt();
            }

            if (jsonObject.has("first_login_switch")){
                // The switch is on only when the value's string form is exactly "1"; values such
                // as "0", "true" or "01" all turn it off.
                firstLoginSwitch = "1".equals(jsonObject.get("first_login_switch").getAsString());
            }

            if (jsonObject.has("perfect_information_switch")){
                perfectInformationSwitch = "1".equals(jsonObject.get("perfect_information_switch").getAsString());
            }

            if (jsonObject.has("sign_switch")){
                signSwitch = "1".equals(jsonObject.get("sign_switch").getAsString());
            }
        }

    }
}
