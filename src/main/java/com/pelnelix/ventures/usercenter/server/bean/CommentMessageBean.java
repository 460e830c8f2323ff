/*
 * Holds one comment message as Gson reads it from JSON. Each field is bound to a snake_case key
 * through @SerializedName, and since there are no setters, Gson fills the private fields by
 * reflection. A key missing from the JSON leaves an int at 0 and a String at null, so callers have
 * to null-check the strings.
 */
package com.pelnelix.ventures.usercenter.server.bean;

import com.google.gson.annotations.SerializedName;

public class CommentMessageBean {

    /**
     * msg_id and id are separate keys and are kept apart. Neither is derived from the other.
     */
    @SerializedName("msg_id")
    private int msgId;
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("parent_con")
    private String parentCon;
    @SerializedName("con")
    private String con;
    @SerializedName("from")
    private String from;
    @SerializedName("from_code")
    private String fromCode;
    @SerializedName("from_type")
    private int fromType;
    @SerializedName("url_con")
    private String urlCon;
    @SerializedName("url")
    private String url;
    @SerializedName("type")
    private int type;
    @SerializedName("where")
    private int where;
    @SerializedName("create_uid")
    private int createUid;
    /**
     * send_uids is kept as a single raw string, and nothing here splits it into a list.
     */
    @SerializedName("send_uids")
    private String sendUids;
    @SerializedName("send_type")
    private int sendType;
    /**
     * Gson reads this as an int. It also accepts a quoted whole number such as "1700", but it
     * fails the whole parse on a fraction or on a value outside the int range.
     */
    @SerializedName("create_time")
    private int createTime;
    @SerializedName("android_info")
    private String androidInfo;
    @SerializedName("ios_info")
    private String iosInfo;
    /**
     * param arrives as a plain string, so any structure inside it has to be parsed by the caller.
     */
    @SerializedName("param")
    private String param;
    @SerializedName("status")
    private int status;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("head_pic")
    private String headPic;

    public int getMsgId() {
        return msgId;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getParentCon() {
        return parentCon;
    }

    public String getCon() {
        return con;
    }

    public String getFrom() {
        return from;
    }

    public String getFromCode() {
        return fromCode;
    }

    public int getFromType() {
        return fromType;
    }

    public String getUrlCon() {
        return urlCon;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public int getWhere() {
        return where;
    }

    public int getCreateUid() {
        return createUid;
    }

    public String getSendUids() {
        return sendUids;
    }

    public int getSendType() {
        return sendType;
    }

    public int getCreateTime() {
        return createTime;
    }

    public String getAndroidInfo() {
        return androidInfo;
    }

    public String getIosInfo() {
        return iosInfo;
    }

    public String getParam() {
        return param;
    }

    public int getStatus() {
        return status;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadPic() {
        return headPic;
    }
}
