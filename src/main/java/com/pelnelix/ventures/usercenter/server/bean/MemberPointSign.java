/*
 * Holds one shared snapshot of a member's sign-in and point state, loaded from a server JSON
 * object and read through getters. The single instance is created on first request, so every
 * caller sees and changes the same fields. setMessage loads the snapshot, signIn moves the
 * counters forward locally, and the three point setters overwrite single amounts afterward.
 */
package com.pelnelix.ventures.usercenter.server.bean;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class MemberPointSign {
    private static MemberPointSign memberPointSign;

    /**
     * Refilled on each setMessage call, and the getter returns this same list, so a reference
     * already handed out sees the clear and refill.
     */
    private List<Integer> list = new ArrayList<>();
    private int signNum = 0;
    private boolean todayIsSign = false;
    private int todayNum = 0;
    private int basePoint = 0;
    private int cyclePoint = 0;
    private int extraPoint = 0;
    private int totalPoint = 0;
    private String ruleContent = "";

    private MemberPointSign(){}

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static MemberPointSign getMemberPointSign(){
        if (memberPointSign == null){
            memberPointSign = new MemberPointSign();
        }
        return memberPointSign;
    }

    public void setMessage(JsonObject jsonObject){
        // The list is cleared before the null check, so a null argument empties it while every
        // scalar field keeps its previous value.
        list.clear();
        if (jsonObject != null){
            // Each key is copied only when present, so a key left out keeps the earlier value
            // rather than being reset, and a partial object updates just the fields it names.
            if (jsonObject.has("loop")){
                JsonArray jsonArray = jsonObject.get("loop").getAsJsonArray();
                for (int i = 0;i < jsonArray.size();i++){
                    list.add(jsonArray.get(i).getAsInt());
                }
            }

            if (jsonObject.has("sign_num")){
                signNum = jsonObject.get("sign_num").getAsInt();
            }

            if (jsonObject.has("today_is_sign")){
                todayIsSign = jsonObject.get("today_is_sign").getAsBoolean();
            }

            if (jsonObject.has("today_num")){
                todayNum = jsonObject.get("today_num").getAsInt();
            }

            if (jsonObject.has("sign")){
                basePoint = jsonObject.get("sign").getAsInt();
            }

            if (jsonObject.has("cycle_point")){
                cyclePoint = jsonObject.get("cycle_point").getAsInt();
            }

            if (jsonObject.has("extra_point")){
                extraPoint = jsonObject.get("extra_point").getAsInt();
            }

            if (jsonObject.has("all_sign_point")){
                totalPoint = jsonObject.get("all_sign_point").getAsInt();
            }

            if (jsonObject.has("rule")){
                ruleContent = jsonObject.get("rule").getAsString();
            }
        }

    }

    public boolean isTodayIsSign() {
        return todayIsSign;
    }

    public List<Integer> getList() {
        return list;
    }

    public int getSignNum() {
        return signNum;
    }

    public int getTodayNum() {
        return todayNum;
    }

    public int getBasePoint() {
        return basePoint;
    }

    public int getCyclePoint() {
        return cyclePoint;
    }

    public int getExtraPoint() {
        return extraPoint;
    }

    public int getTotalPoint() {
        return totalPoint;
    }

    public String getRuleContent() {
        return ruleContent;
    }

    /**
     * Changes only local state: both counters rise by one and the today flag is set to false, so
     * signNum 3 and todayNum 0 become 4 and 1.
     */
    public void signIn(){
        this.signNum += 1;
        this.todayIsSign = false;
        this.todayNum += 1;
    }

    public void setBasePoint(int basePoint) {
        this.basePoint = basePoint;
    }

    public void setCyclePoint(int cyclePoint) {
        this.cyclePoint = cyclePoint;
    }

    public void setExtraPoint(int extraPoint) {
        this.extraPoint = extraPoint;
    }
}
