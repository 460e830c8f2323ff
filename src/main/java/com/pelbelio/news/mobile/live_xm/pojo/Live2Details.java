/*
 * Holds one live broadcast entry as parsed by Gson and lets it cross Android component boundaries
 * as a Parcelable. Most fields are private and unannotated, so Gson binds them to JSON keys
 * spelled exactly like the field names, such as category_id or virtual_view_count. writeToParcel
 * and the protected Parcel constructor, reached through CREATOR, form a pair: the constructor
 * reads 29 values in the exact order and types the writer emits.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Live2Details implements Parcelable {
    // 直播id
    private int id;
    // 直播状态
    private int status;
    // 直播标题
    private String name;
    // 直播二维码地址
    private String minicode;
    // 直播副标题
    private String subtitle;
    // 所属分类id
    private int category_id;
    // 直播封面
    private String live_cover;

    // 直播内容的样式
    public String style;

    // 开始时间
    private String start_time;
    // 结束时间
    private String end_time;
    // 是否开启倒计时
    private int open_countdown;
    // 是否是全景直播
    private int is_panorama;
    // 是否是预约直播
    private int open_subscribe;
    // 真实观看数
    private int view_count;
    // 虚拟观看数
    private int virtual_view_count;
    // 观看数是否可重复
    private int view_repeat;
    // 虚拟在线人数
    private int virtual_online_num;
    // 在线人数是否可重复增加
    private String online_repeat;
    // 真实点赞数
    private int favour_count;
    // 虚拟点赞数
    private int virtual_favour_count;
    // 点赞是否可重复
    private int favour_repeat;
    // 真实评论数
    private int comment_count;
    // 虚拟评论数
    private int virtual_comment_count;
    // 评论是否可重复
    private int comment_repeat;
    // 分享配置
    private String share_config;
    // 分享地址
    private String share_url;
    // 直播预览地址
    private String preview_address;

    /**
     * show_type, platelive_id and plate_id are the only renamed keys here, so renaming these three
     * Java fields keeps the JSON mapping, while renaming any private field changes the key Gson
     * looks for.
     */
    @SerializedName("show_type")
    public int  showType;

    @SerializedName("platelive_id")
    public long  plateliveId;

    @SerializedName("plate_id")
    public long  plateId;

    /**
     * The read order here is the contract with writeToParcel: two ints, three strings, and so on
     * down to two longs. A new field needs its matching write at the same position, or every later
     * value is read from the wrong slot; for example, reading category_id before subtitle would
     * misread subtitle's bytes as category_id.
     */
    protected Live2Details(Parcel in) {
        id = in.readInt();
        status = in.readInt();
        // readString returns null for a string written as null, so a key missing from the JSON
        // survives the round trip as null rather than an empty string.
        name = in.readString();
        minicode = in.readString();
        subtitle = in.readString();
        category_id = in.readInt();
        live_cover = in.readString();
        start_time = in.readString();
        end_time = in.readString();
        open_countdown = in.readInt();
        is_panorama = in.readInt();
        open_subscribe = in.readInt();
        // An int whose key is absent from the JSON stays 0 and is parcelled as 0, so after the
        // round trip it cannot be told apart from a real 0 count.
        view_count = in.readInt();
        virtual_view_count = in.readInt();
        view_repeat = in.readInt();
        virtual_online_num = in.readInt();
        // online_repeat is a String, unlike the int repeat flags around it, so it needs readString
        // here and writeString in writeToParcel; changing its type means changing both calls.
        online_repeat = in.readString();
        favour_count = in.readInt();
        virtual_favour_count = in.readInt();
        favour_repeat = in.readInt();
        comment_count = in.readInt();
        virtual_comment_count = in.readInt();
        comment_repeat = in.readInt();
        share_config = in.readString();
        share_url = in.readString();
        preview_address = in.readString();
        // The last three values come from the annotated fields: one int followed by two longs,
        // matching the writeInt and two writeLong calls at the end of writeToParcel.
        showType = in.readInt();
        plateliveId = in.readLong();
        plateId = in.readLong();
    }

    /**
     * Each accessor below reads or replaces one field without checks; the parcel methods use the
     * fields directly, so a value set through a setter is what writeToParcel emits.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMinicode() {
        return minicode;
    }

    public void setMinicode(String minicode) {
        this.minicode = minicode;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getLive_cover() {
        return live_cover;
    }

    public void setLive_cover(String live_cover) {
        this.live_cover = live_cover;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getOpen_countdown() {
        return open_countdown;
    }

    public void setOpen_countdown(int open_countdown) {
        this.open_countdown = open_countdown;
    }

    public int getIs_panorama() {
        return is_panorama;
    }

    public void setIs_panorama(int is_panorama) {
        this.is_panorama = is_panorama;
    }

    public int getOpen_subscribe() {
        return open_subscribe;
    }

    public void setOpen_subscribe(int open_subscribe) {
        this.open_subscribe = open_subscribe;
    }

    public int getView_count() {
        return view_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    public int getVirtual_view_count() {
        return virtual_view_count;
    }

    public void setVirtual_view_count(int virtual_view_count) {
        this.virtual_view_count = virtual_view_count;
    }

    public int getView_repeat() {
        return view_repeat;
    }

    public void setView_repeat(int view_repeat) {
        this.view_repeat = view_repeat;
    }

    public int getVirtual_online_num() {
        return virtual_online_num;
    }

    public void setVirtual_online_num(int virtual_online_num) {
        this.virtual_online_num = virtual_online_num;
    }

    public String getOnline_repeat() {
        return online_repeat;
    }

    public void setOnline_repeat(String online_repeat) {
        this.online_repeat = online_repeat;
    }

    public int getFavour_count() {
        return favour_count;
    }

    public void setFavour_count(int favour_count) {
        this.favour_count = favour_count;
    }

    public int getVirtual_favour_count() {
        return virtual_favour_count;
    }

    public void setVirtual_favour_count(int virtual_favour_count) {
        this.virtual_favour_count = virtual_favour_count;
    }

    public int getFavour_repeat() {
        return favour_repeat;
    }

    public void setFavour_repeat(int favour_repeat) {
        this.favour_repeat = favour_repeat;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getVirtual_comment_count() {
        return virtual_comment_count;
    }

    public void setVirtual_comment_count(int virtual_comment_count) {
        this.virtual_comment_count = virtual_comment_count;
    }

    public int getComment_repeat() {
        return comment_repeat;
    }

    public void setComment_repeat(int comment_repeat) {
        this.comment_repeat = comment_repeat;
    }

    public String getShare_config() {
        return share_config;
    }

    public void setShare_config(String share_config) {
        this.share_config = share_config;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getPreview_address() {
        return preview_address;
    }

    public void setPreview_address(String preview_address) {
        this.preview_address = preview_address;
    }

    /**
     * Writes the 29 values in the order the constructor reads them; flags goes unused because
     * every value written is a primitive or a String.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(status);
        dest.writeString(name);
        dest.writeString(minicode);
        dest.writeString(subtitle);
        dest.writeInt(category_id);
        dest.writeString(live_cover);
        dest.writeString(start_time);
        dest.writeString(end_time);
        dest.writeInt(open_countdown);
        dest.writeInt(is_panorama);
        dest.writeInt(open_subscribe);
        dest.writeInt(view_count);
        dest.writeInt(virtual_view_count);
        dest.writeInt(view_repeat);
        dest.writeInt(virtual_online_num);
        dest.writeString(online_repeat);
        dest.writeInt(favour_count);
        dest.writeInt(virtual_favour_count);
        dest.writeInt(favour_repeat);
        dest.writeInt(comment_count);
        dest.writeInt(virtual_comment_count);
        dest.writeInt(comment_repeat);
        dest.writeString(share_config);
        dest.writeString(share_url);
        dest.writeString(preview_address);
        dest.writeInt(showType);
        dest.writeLong(plateliveId);
        dest.writeLong(plateId);
    }

    /**
     * Returning 0 declares that the flattened data holds no file descriptors, and only ints, longs
     * and strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparceling, so it must
     * keep that name and stay public and static.
     */
    public static final Parcelable.Creator<Live2Details> CREATOR = new Parcelable.Creator<Live2Details>() {
        @Override
        public Live2Details createFromParcel(Parcel in) {
            return new Live2Details(in);
        }

        @Override
        public Live2Details[] newArray(int size) {
            return new Live2Details[size];
        }
    };
}
