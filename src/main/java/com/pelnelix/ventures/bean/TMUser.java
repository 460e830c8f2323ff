/*
 * Gson model of the member from the login reply, with fields named exactly as the snake_case JSON
 * keys so no SerializedName is needed. Identity and account fields such as member_id, member_code,
 * qq, point and status are read-only, signature and is_certification have only setters, and the
 * profile fields have both.
 */
package com.pelnelix.ventures.bean;

/** The signed-in member, as the login reply's data gives it; kept in tm_sp/tm_user by TMSharedPUtil. */
public class TMUser {
    /**
     * 0 when the reply lacks member_id, since Gson leaves a missing primitive at its default.
     */
    private int member_id;
    private String member_code;
    private String member_name;
    private String member_nickname;
    private String member_real_name;
    private String mobile;
    /**
     * setToken changes only this in-memory object.
     */
    private String token;
    private String head_pic;
    /**
     * sex is a String, kept exactly as the reply sends it with no mapping.
     */
    private String sex;
    private String site_code;
    private String appName;
    private String signature;
    private String desc;
    /**
     * birthday is the raw string from the reply; nothing here parses a date.
     */
    private String birthday;
    private String province;
    private String city;
    private String district;
    /**
     * A long, so values past the int range, such as millisecond timestamps, fit; a string in the
     * JSON must hold digits.
     */
    private long create_time;
    /**
     * A JSON number such as 1 here makes Gson throw, while a string becomes true only if it reads
     * "true".
     */
    private boolean is_first_login;
    /**
     * An int, unlike is_first_login, so the reply sends it as a number.
     */
    private int is_certification;
    private String qq;
    private String wx;
    private String wb;
    private String email;
    /**
     * point, status and deleted are ints that stay 0 when absent from the reply.
     */
    private int point;
    private int status;
    private int deleted;

    public int getMember_id() {
        return member_id;
    }

    public String getMember_code() {
        return member_code;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getMember_nickname() {
        return member_nickname;
    }

    public void setMember_nickname(String member_nickname) {
        this.member_nickname = member_nickname;
    }

    public String getMember_real_name() {
        return member_real_name;
    }

    public void setMember_real_name(String member_real_name) {
        this.member_real_name = member_real_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSite_code() {
        return site_code;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    /**
     * Reads is_first_login, which is false when the key is missing.
     */
    public boolean isIs_first_login() {
        return is_first_login;
    }

    public void setIs_certification(int is_certification) {
        this.is_certification = is_certification;
    }

    public String getQq() {
        return qq;
    }

    public String getWx() {
        return wx;
    }

    public String getWb() {
        return wb;
    }

    public String getEmail() {
        return email;
    }

    public int getPoint() {
        return point;
    }

    public int getStatus() {
        return status;
    }

    public int getDeleted() {
        return deleted;
    }
}
