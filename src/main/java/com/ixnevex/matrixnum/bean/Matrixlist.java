/*
 * Content or advert entry in a plate list, filled by Gson and Parcelable so it can travel between
 * Android components. Most JSON fields are copied through the Parcel, including the nested advert
 * list and templateConf. The Parcel constructor must mirror writeToParcel's order exactly, because
 * values are read back by position only.
 */
package com.ixnevex.matrixnum.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Matrixlist implements Parcelable {
    // 媒体号id
    @SerializedName("matrix_id")
    public int matrix_id;
    // 内容id
    @SerializedName("content_id")
    public int plate_id;
    // 媒体号name
    @SerializedName("matrix_name")
    public String matrix_name;
    // logo
    @SerializedName("matrix_logo")
    public String matrix_logo;
    // 认证状态
    @SerializedName("identify")
    public int identify;
    // 认证描述
    @SerializedName("identify_notes")
    public String identify_notes;
    // 标题
    @SerializedName("title")
    public String title;
    // 海报
    @SerializedName("img")
    public String thumbnail;
    // 评论数量
    @SerializedName("comment_num")
    public int comment_num;
    // 分享数量
    @SerializedName("share_num")
    public int share_num;
    // 获赞数量
    @SerializedName("like_num")
    public int like_num;
    // 浏览数量
    @SerializedName("scan_num")
    public int scan_num;
    // 内容类型
    @SerializedName("type")
    public int type;
    // 创建时间
    @SerializedName("create_time")
    public String create_time;
    // 内容跳转地址
    @SerializedName("url")
    public String url;
    // 转发次数
    @SerializedName("forward_num")
    public int forward_num;
    @SerializedName("publish_num")
    public int publish_num;// 投稿数量

    @SerializedName("follow")
    public int follow;// 是否关注
    @SerializedName("answer")
    public String answer;// 答案
    // 标签
    @SerializedName("type_icon")
    public String typeIcon;
    // 状态
    @SerializedName("status")
    public int status;
    @SerializedName("state")
    public int state;
    // 备注
    @SerializedName("note")
    public String note;
    /**
     * The JSON key "data" fills this list, which crosses the Parcel as a typed list of
     * AdvertisResp.
     */
    @SerializedName("data")
    public List<AdvertisResp> advertisResps;// 广告对象

    @SerializedName("is_adv")
    public int isAdv;
    @SerializedName("style")
    public String style;// 版块类型

    @SerializedName("template_conf")
    public TemplateConf templateConf;
    /**
     * isChecked has no annotation and is not written to the Parcel, so a copy rebuilt from a
     * Parcel always starts with it false.
     */
    public boolean isChecked; // 是否选中

    // 跳转三方地址
    @SerializedName("ext_url")
    public String extUrl;

    /**
     * Gson runs this initializer because a public no-arg constructor exists. An entry whose JSON
     * lacks plate_style keeps 1, and an explicit value such as 2 overwrites it.
     */
    @SerializedName("plate_style")
    public int plateStyle = 1;
    /**
     * Leaves every field at its Java default except plateStyle, which starts at 1.
     */
    public Matrixlist() {
    }

    /**
     * Reads fields in writeToParcel's order. The typed AdvertisResp list needs
     * AdvertisResp.CREATOR, and templateConf is read with TemplateConf's class loader so its
     * Parcelable class can be resolved. A new field must go at the same position in both methods.
     */
    protected Matrixlist(Parcel in) {
        matrix_id = in.readInt();
        plate_id = in.readInt();
        matrix_name = in.readString();
        matrix_logo = in.readString();
        identify = in.readInt();
        title = in.readString();
        thumbnail = in.readString();
        comment_num = in.readInt();
        share_num = in.readInt();
        like_num = in.readInt();
        scan_num = in.readInt();
        type = in.readInt();
        create_time = in.readString();
        url = in.readString();
        forward_num = in.readInt();
        publish_num = in.readInt();
        follow = in.readInt();
        answer = in.readString();
        typeIcon = in.readString();
        status = in.readInt();
        state = in.readInt();
        note = in.readString();
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        advertisResps = in.createTypedArrayList(AdvertisResp.CREATOR);
        isAdv = in.readInt();
        style = in.readString();
        templateConf = in.readParcelable(TemplateConf.class.getClassLoader());
        extUrl = in.readString();
        plateStyle = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(matrix_id);
        dest.writeInt(plate_id);
        dest.writeString(matrix_name);
        dest.writeString(matrix_logo);
        dest.writeInt(identify);
        dest.writeString(title);
        dest.writeString(thumbnail);
        dest.writeInt(comment_num);
        dest.writeInt(share_num);
        dest.writeInt(like_num);
        dest.writeInt(scan_num);
        dest.writeInt(type);
        dest.writeString(create_time);
        dest.writeString(url);
        dest.writeInt(forward_num);
        dest.writeInt(publish_num);
        dest.writeInt(follow);
        dest.writeString(answer);
        dest.writeString(typeIcon);
        dest.writeInt(status);
        dest.writeInt(state);
        dest.writeString(note);
        dest.writeTypedList(advertisResps);
        dest.writeInt(isAdv);
        dest.writeString(style);
        // writeParcelable records templateConf's class name before its contents, which is why the
        // read side must supply a class loader.
        dest.writeParcelable(templateConf, flags);
        dest.writeString(extUrl);
        dest.writeInt(plateStyle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR by name to rebuild Matrixlist instances and arrays from a
     * Parcel.
     */
    public static final Creator<Matrixlist> CREATOR = new Creator<Matrixlist>() {
        @Override
        public Matrixlist createFromParcel(Parcel in) {
            return new Matrixlist(in);
        }

        @Override
        public Matrixlist[] newArray(int size) {
            return new Matrixlist[size];
        }
    };


}
