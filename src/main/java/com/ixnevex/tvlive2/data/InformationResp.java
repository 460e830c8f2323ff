/*
 * Item parsed by Gson from JSON and made Parcelable so it can be passed between Android
 * components, including as an element of TvShowList's list. Gson fills fields by their
 * @SerializedName keys. The Parcel constructor and writeToParcel copy the same 47 fields in one
 * fixed order.
 */
package com.ixnevex.tvlive2.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class InformationResp implements Parcelable {

    /**
     * Key strings must match the server's JSON exactly, spellings such as show_coment_num
     * included; renaming a Java field is harmless, but editing an annotation string stops that
     * value from being read.
     */
    @SerializedName("video_id")
    public int video_id;
    @SerializedName("matrix_id")
    public int matrix_id;
    @SerializedName("site_code")
    public String site_code;
    @SerializedName("video_title")
    public String video_title;
    @SerializedName("key_word")
    public String key_word;
    @SerializedName("video_intro")
    public String video_intro;
    @SerializedName("watermark")
    public String watermark;
    @SerializedName("video_img")
    public String video_img;
    @SerializedName("thumbnail")
    public String thumbnail;
    @SerializedName("video_src")
    public String video_src;
    @SerializedName("video_time")
    public String video_time;
    /**
     * Sizes, and the coordinates below, arrive as strings, so any arithmetic needs parsing by the
     * caller, which must also handle an empty or non-numeric value.
     */
    @SerializedName("video_width")
    public String video_width;
    @SerializedName("video_height")
    public String video_height;
    @SerializedName("img_width")
    public String img_width;
    @SerializedName("img_height")
    public String img_height;
    @SerializedName("create_user")
    public String create_user;
    @SerializedName("create_user_id")
    public int create_user_id;
    @SerializedName("reporter")
    public String reporter;
    @SerializedName("editor")
    public String editor;
    @SerializedName("position")
    public String position;
    @SerializedName("longitude")
    public String longitude;
    @SerializedName("latitude")
    public String latitude;
    /**
     * These is_ values are plain ints copied as-is by Gson; this class gives no meaning to
     * particular numbers.
     */
    @SerializedName("is_ad")
    public int is_ad;
    @SerializedName("is_reprint")
    public int is_reprint;
    @SerializedName("is_comment")
    public int is_comment;
    @SerializedName("is_check_comment")
    public int is_check_comment;
    @SerializedName("is_login")
    public int is_login;
    @SerializedName("is_crond")
    public int is_crond;
    @SerializedName("crond_time")
    public String crond_time;
    /**
     * Each count comes as a default_ variant and a plain one; both are stored independently and
     * nothing here combines them.
     */
    @SerializedName("default_forward_num")
    public int default_forward_num;
    @SerializedName("forward_num")
    public int forward_num;
    @SerializedName("default_scan_num")
    public int default_scan_num;
    @SerializedName("scan_num")
    public int scan_num;
    @SerializedName("default_thumbs_up_num")
    public int default_thumbs_up_num;
    @SerializedName("thumbs_up_num")
    public int thumbs_up_num;
    @SerializedName("comment_num")
    public int comment_num;
    @SerializedName("comment_like_num")
    public int comment_like_num;
    @SerializedName("show_coment_num")
    public int show_coment_num;
    @SerializedName("is_original")
    public int is_original;
    @SerializedName("resource")
    public String resource;
    @SerializedName("external_links")
    public String external_links;
    @SerializedName("about")
    public String about;
    @SerializedName("type")
    public int type;
    @SerializedName("class_id")
    public int class_id;
    @SerializedName("goods_id")
    public int goods_id;
    @SerializedName("create_time")
    public String create_time;
    @SerializedName("content_id")
    public String content_id;

    /**
     * Rebuilds the object by reading values in the order writeToParcel wrote them. Parcel data has
     * no field names, so position alone decides which value lands where: video_id and matrix_id
     * are the first two ints and site_code the first string. Reading one extra or one fewer value
     * shifts every later field, for example putting video_title's text into site_code.
     */
    protected InformationResp(Parcel in) {
        video_id = in.readInt();
        matrix_id = in.readInt();
        site_code = in.readString();
        video_title = in.readString();
        key_word = in.readString();
        video_intro = in.readString();
        watermark = in.readString();
        video_img = in.readString();
        thumbnail = in.readString();
        video_src = in.readString();
        video_time = in.readString();
        video_width = in.readString();
        video_height = in.readString();
        img_width = in.readString();
        img_height = in.readString();
        create_user = in.readString();
        // create_user_id is an int between strings, so it needs readInt here to stay aligned with
        // writeInt on the write side.
        create_user_id = in.readInt();
        reporter = in.readString();
        editor = in.readString();
        position = in.readString();
        longitude = in.readString();
        latitude = in.readString();
        is_ad = in.readInt();
        is_reprint = in.readInt();
        is_comment = in.readInt();
        is_check_comment = in.readInt();
        is_login = in.readInt();
        is_crond = in.readInt();
        crond_time = in.readString();
        default_forward_num = in.readInt();
        forward_num = in.readInt();
        default_scan_num = in.readInt();
        scan_num = in.readInt();
        default_thumbs_up_num = in.readInt();
        thumbs_up_num = in.readInt();
        comment_num = in.readInt();
        comment_like_num = in.readInt();
        show_coment_num = in.readInt();
        is_original = in.readInt();
        resource = in.readString();
        external_links = in.readString();
        about = in.readString();
        type = in.readInt();
        class_id = in.readInt();
        goods_id = in.readInt();
        create_time = in.readString();
        content_id = in.readString();
    }

    /**
     * Android finds this static CREATOR field by name when unmarshalling, and TvShowList reads its
     * nested list through it.
     */
    public static final Creator<InformationResp> CREATOR = new Creator<InformationResp>() {
        @Override
        public InformationResp createFromParcel(Parcel in) {
            return new InformationResp(in);
        }

        @Override
        public InformationResp[] newArray(int size) {
            return new InformationResp[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so the CONTENTS_FILE_DESCRIPTOR flag is not set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format shared with the Parcel constructor; a new field has
        // to go into both methods at the same position.
        dest.writeInt(video_id);
        dest.writeInt(matrix_id);
        // writeString accepts null and the matching readString returns null, so strings missing
        // from the JSON survive the round trip.
        dest.writeString(site_code);
        dest.writeString(video_title);
        dest.writeString(key_word);
        dest.writeString(video_intro);
        dest.writeString(watermark);
        dest.writeString(video_img);
        dest.writeString(thumbnail);
        dest.writeString(video_src);
        dest.writeString(video_time);
        dest.writeString(video_width);
        dest.writeString(video_height);
        dest.writeString(img_width);
        dest.writeString(img_height);
        dest.writeString(create_user);
        dest.writeInt(create_user_id);
        dest.writeString(reporter);
        dest.writeString(editor);
        dest.writeString(position);
        dest.writeString(longitude);
        dest.writeString(latitude);
        // Int fields stay 0 when the JSON omits them, and that 0 is what gets written.
        dest.writeInt(is_ad);
        dest.writeInt(is_reprint);
        dest.writeInt(is_comment);
        dest.writeInt(is_check_comment);
        dest.writeInt(is_login);
        dest.writeInt(is_crond);
        dest.writeString(crond_time);
        dest.writeInt(default_forward_num);
        dest.writeInt(forward_num);
        dest.writeInt(default_scan_num);
        dest.writeInt(scan_num);
        dest.writeInt(default_thumbs_up_num);
        dest.writeInt(thumbs_up_num);
        dest.writeInt(comment_num);
        dest.writeInt(comment_like_num);
        dest.writeInt(show_coment_num);
        dest.writeInt(is_original);
        dest.writeString(resource);
        dest.writeString(external_links);
        dest.writeString(about);
        dest.writeInt(type);
        dest.writeInt(class_id);
        dest.writeInt(goods_id);
        dest.writeString(create_time);
        // content_id is the last value written and read; anything appended after it must also be
        // appended to the constructor.
        dest.writeString(content_id);
    }
}
