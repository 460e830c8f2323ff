/*
 * Keeps the logged-in member's profile state in one process-wide object that callers reach through
 * getInstance and reset with clear. parsingMessage merges a server JSON object into it field by
 * field and touches only keys that are present, so several responses can be applied in turn, each
 * overwriting what it carries. Every field also has a setter for direct changes, and the
 * PointConfig is held by reference and updated in place.
 */
package com.pelnelix.ventures.usercenter.server.bean;

import com.google.gson.JsonObject;

public class MemberInfo {


    /**
     * The sole instance. getInstance creates it on first use, and clear sets it back to null.
     */
    private static MemberInfo instance;

    private long sexEditTime = 0; // 性别修改记录防止重复修改
    private long birthdayEditTime = 0; // 生日修改记录 防止重复修改
    private long mobileEditTine = 0; // 电话修改记录~
    private long wbEditTime = 0; // 微博修改记录~
    private long wxEditTime = 0; // 微信修改记录~
    private long qqEditTime = 0; // QQ修改记录~

    private int point = 0;
    private String loginType = ""; // 登陆类型
    private String memberSn = ""; // Sn
    private String channelSources = ""; // 渠道来源

    /**
     * Starts as a new PointConfig rather than null, so getPointConfig returns an object before any
     * parsing. parsingMessage updates this object in place, while setPointConfig replaces it.
     */
    private PointConfig pointConfig = new PointConfig();

    private boolean isFirstLogin = false;//是否是首次登陆
    private int isCertification;
    /**
     * loginType, memberSn and channelSources start as empty strings. These fields, idcard and the
     * three nick names start as null until they are parsed or set.
     */
    private String picIdcardZ;
    private String picIdcardF;
    private String realName;

    private String idcard;

    private String wbName;
    private String wxName;
    private String qqName;

    /**
     * Creates the instance on the first call and returns that same object afterwards, until clear
     * runs.
     */
    public static MemberInfo getInstance() {
        if (instance == null) {
            instance = new MemberInfo();
        }
        return instance;
    }

    /**
     * Drops the shared reference, so the next getInstance builds a new object with defaults, for
     * example edit times of 0 and a null realName. Code that kept the old reference still sees the
     * old values.
     */
    public static void clear() {
        instance = null;
    }

    private MemberInfo() {
    }

    public long getBirthdayEditTime() {
        return birthdayEditTime;
    }

    public long getMobileEditTine() {
        return mobileEditTine;
    }

    public long getQqEditTime() {
        return qqEditTime;
    }

    public long getSexEditTime() {
        return sexEditTime;
    }

    public long getWbEditTime() {
        return wbEditTime;
    }

    public long getWxEditTime() {
        return wxEditTime;
    }

    public int getPoint() {
        return point;
    }

    public String getLoginType() {
        return loginType;
    }

    public PointConfig getPointConfig() {
        return pointConfig;
    }

    public boolean isFirstLogin() {
        return isFirstLogin;
    }

    public void setBirthdayEditTime(long birthdayEditTime) {
        this.birthdayEditTime = birthdayEditTime;
    }

    public String getMemberSn() {
        return memberSn;
    }

    public void setMemberSn(String memberSn) {
        this.memberSn = memberSn;
    }

    public void setMobileEditTine(long mobileEditTine) {
        this.mobileEditTine = mobileEditTine;
    }

    public void setQqEditTime(long qqEditTime) {
        this.qqEditTime = qqEditTime;
    }

    public void setWbEditTime(long wbEditTime) {
        this.wbEditTime = wbEditTime;
    }

    public void setWxEditTime(long wxEditTime) {
        this.wxEditTime = wxEditTime;
    }

    public void setSexEditTime(long sexEditTime) {
        this.sexEditTime = sexEditTime;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setPointConfig(PointConfig pointConfig) {
        this.pointConfig = pointConfig;
    }

    public void setFirstLogin(boolean firstLogin) {
        isFirstLogin = firstLogin;
    }

    public String getChannelSources() {
        return channelSources;
    }

    public void setChannelSources(String channelSources) {
        this.channelSources = channelSources;
    }

    public int getIsCertification() {
        return isCertification;
    }

    public void setIsCertification(int isCertification) {
        this.isCertification = isCertification;
    }

    public String getPicIdcardZ() {
        return picIdcardZ;
    }

    public void setPicIdcardZ(String picIdcardZ) {
        this.picIdcardZ = picIdcardZ;
    }

    public String getPicIdcardF() {
        return picIdcardF;
    }

    public void setPicIdcardF(String picIdcardF) {
        this.picIdcardF = picIdcardF;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getWbName() {
        return wbName;
    }

    public void setWbName(String wbName) {
        this.wbName = wbName;
    }

    public String getWxName() {
        return wxName;
    }

    public void setWxName(String wxName) {
        this.wxName = wxName;
    }

    public String getQqName() {
        return qqName;
    }

    public void setQqName(String qqName) {
        this.qqName = qqName;
    }

    /**
     * A null dataObj is ignored. Keys missing from dataObj keep whatever an earlier call or setter
     * left, so the result depends on call order: parsing {"point":5} after {"point":10} leaves 5.
     */
    public void parsingMessage(JsonObject dataObj) {
        if (dataObj != null) {
            // Each edit time is skipped when it is JSON null. A numeric string such as "1600" is
            // also accepted as a long, but other text throws NumberFormatException.
            if (dataObj.has("sex_edit_time") && !dataObj.get("sex_edit_time").isJsonNull()) {
                setSexEditTime(dataObj.get("sex_edit_time").getAsLong());
            }

            if (dataObj.has("birthday_edit_time") && !dataObj.get("birthday_edit_time").isJsonNull()) {
                setBirthdayEditTime(dataObj.get("birthday_edit_time").getAsLong());
            }
            if (dataObj.has("mobile_edit_time") && !dataObj.get("mobile_edit_time").isJsonNull()) {
                setMobileEditTine(dataObj.get("mobile_edit_time").getAsLong());
            }

            if (dataObj.has("wb_edit_time") && !dataObj.get("wb_edit_time").isJsonNull()) {
                setWbEditTime(dataObj.get("wb_edit_time").getAsLong());
            }

            if (dataObj.has("wx_edit_time") && !dataObj.get("wx_edit_time").isJsonNull()) {
                setWxEditTime(dataObj.get("wx_edit_time").getAsLong());
            }

            if (dataObj.has("qq_edit_time") && !dataObj.get("qq_edit_time").isJsonNull()) {
                setQqEditTime(dataObj.get("qq_edit_time").getAsLong());
            }

            // Here, and for login_type, member_sn, point_config and is_first_login, a JSON null
            // value is skipped and the old value kept.
            if(dataObj.has("point") && !dataObj.get("point").isJsonNull()) {
                // getAsInt truncates a fraction, so 5.9 is stored as 5.
                setPoint(dataObj.get("point").getAsInt());
            }

            if(dataObj.has("login_type") && !dataObj.get("login_type").isJsonNull()) {
                setLoginType(dataObj.get("login_type").getAsString());
            }

            if(dataObj.has("member_sn") && !dataObj.get("member_sn").isJsonNull()) {
                memberSn = dataObj.get("member_sn").getAsString();
            }

            if(dataObj.has("point_config") && !dataObj.get("point_config").isJsonNull()) {
                // When point_config is present, it must be a JSON object. It goes to the object
                // currently held, so if setPointConfig was called earlier, that object is the one
                // updated.
                this.pointConfig.parsingData(dataObj.get("point_config").getAsJsonObject());
            }

            if(dataObj.has("is_first_login") && !dataObj.get("is_first_login").isJsonNull()) {
                // getAsBoolean gives true only for a JSON true or the string "true" in any letter
                // case. A number such as 1 gives false.
                setFirstLogin(dataObj.get("is_first_login").getAsBoolean());
            }

            // Keys from here on are skipped when they are JSON null, like the group above.
            if (dataObj.has("channel_sources") && !dataObj.get("channel_sources").isJsonNull()) {
                channelSources = dataObj.get("channel_sources").getAsString();
            }

            if (dataObj.has("is_certification") && !dataObj.get("is_certification").isJsonNull()) {
                isCertification = dataObj.get("is_certification").getAsInt();
            }

            if (dataObj.has("pic_idcard_z") && !dataObj.get("pic_idcard_z").isJsonNull()) {
                picIdcardZ = dataObj.get("pic_idcard_z").getAsString();
            }

            if (dataObj.has("pic_idcard_f") && !dataObj.get("pic_idcard_f").isJsonNull()) {
                picIdcardF = dataObj.get("pic_idcard_f").getAsString();
            }

            if (dataObj.has("member_real_name") && !dataObj.get("member_real_name").isJsonNull()) {
                realName = dataObj.get("member_real_name").getAsString();
            }

            if (dataObj.has("idcard_number") && !dataObj.get("idcard_number").isJsonNull()) {
                idcard = dataObj.get("idcard_number").getAsString();
            }

            // other_info is used only when it is a JSON object. Any other type leaves all three
            // nick names unchanged, and a missing wb, wx or qq entry keeps the name stored before.
            if (dataObj.has("other_info") && dataObj.get("other_info").isJsonObject()) {
                JsonObject other_info = dataObj.get("other_info").getAsJsonObject();
                if(other_info.has("wb") && other_info.get("wb").isJsonObject()) {
                    // Once the wb entry is an object, its nick_name must be present and not null
                    // for getAsString to return a value, and that value replaces the stored name.
                    wbName = other_info.getAsJsonObject("wb").get("nick_name").getAsString();
                }
                if(other_info.has("wx") && other_info.get("wx").isJsonObject()) {
                    wxName = other_info.getAsJsonObject("wx").get("nick_name").getAsString();
                }

                if(other_info.has("qq") && other_info.get("qq").isJsonObject()) {
                    qqName = other_info.getAsJsonObject("qq").get("nick_name").getAsString();
                }
            }


        }
    }
}
