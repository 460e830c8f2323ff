/*
 * Carries a flat record of sixteen fields (ids, counters, text, links and timestamps) and moves it
 * between Android components through a Parcel. The protected constructor reads the sixteen values
 * in a fixed order, and writeToParcel writes the same sixteen in the same order with matching int
 * or String calls. Adding, removing or reordering a field on only one side shifts every later
 * value and corrupts the rebuilt object. The getters and setters expose each field with no checks
 * or conversions. CREATOR is the entry point Android uses to rebuild instances and arrays.
 */
package com.ixnevex.matrixnum.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AdvertisResp implements Parcelable {
    private int id;//ID
    private int tenant_id;//租户ID
    private String name;//广告位名称
    private String style_id;//广告样式ID
    private String title;//广告标题
    private String brand_name;//广告品牌名称
    private String promote_type;//推广类型
    private int view_num;//观看量
    private int click_num;//点击量
    private String external_url;//外链地址
    private String show_img;//展示图片
    private String resource_url;//资源地址
    /**
     * The timestamps are kept as the raw strings received, and nothing here parses or validates
     * them.
     */
    private String create_time;//创建时间
    private String update_time;//更新时间
    private String delete_time;//删除时间
    /**
     * Unlike the fields above, this one has no comment; it is parcelled last on both sides, after
     * delete_time.
     */
    private String tag;
    /**
     * Android looks up this public static field by the exact name CREATOR to rebuild parcelled
     * objects, so renaming it breaks unmarshalling.
     */
    public static final Creator<AdvertisResp> CREATOR = new Creator<AdvertisResp>() {
        @Override
        public AdvertisResp createFromParcel(Parcel in) {
            return new AdvertisResp(in);
        }

        @Override
        public AdvertisResp[] newArray(int size) {
            // This only allocates the array, and each slot stays null until the caller fills it.
            return new AdvertisResp[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them. For example, the first two
     * readInt calls give id and then tenant_id, so swapping them would put each value in the other
     * field.
     */
    protected AdvertisResp(Parcel in) {
        id = in.readInt();
        tenant_id = in.readInt();
        name = in.readString();
        style_id = in.readString();
        title = in.readString();
        brand_name = in.readString();
        promote_type = in.readString();
        view_num = in.readInt();
        click_num = in.readInt();
        external_url = in.readString();
        show_img = in.readString();
        resource_url = in.readString();
        create_time = in.readString();
        update_time = in.readString();
        delete_time = in.readString();
        tag = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTenant_id() {
        return tenant_id;
    }

    public void setTenant_id(int tenant_id) {
        this.tenant_id = tenant_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStyle_id() {
        return style_id;
    }

    public void setStyle_id(String style_id) {
        this.style_id = style_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getPromote_type() {
        return promote_type;
    }

    public void setPromote_type(String promote_type) {
        this.promote_type = promote_type;
    }

    public int getView_num() {
        return view_num;
    }

    public void setView_num(int view_num) {
        this.view_num = view_num;
    }

    public int getClick_num() {
        return click_num;
    }

    public void setClick_num(int click_num) {
        this.click_num = click_num;
    }

    public String getExternal_url() {
        return external_url;
    }

    public void setExternal_url(String external_url) {
        this.external_url = external_url;
    }

    public String getShow_img() {
        return show_img;
    }

    public void setShow_img(String show_img) {
        this.show_img = show_img;
    }

    public String getResource_url() {
        return resource_url;
    }

    public void setResource_url(String resource_url) {
        this.resource_url = resource_url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getDelete_time() {
        return delete_time;
    }

    public void setDelete_time(String delete_time) {
        this.delete_time = delete_time;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.tenant_id);
        dest.writeString(this.name);
        dest.writeString(this.style_id);
        dest.writeString(this.title);
        dest.writeString(this.brand_name);
        dest.writeString(this.promote_type);
        dest.writeInt(this.view_num);
        dest.writeInt(this.click_num);
        dest.writeString(this.external_url);
        dest.writeString(this.show_img);
        dest.writeString(this.resource_url);
        dest.writeString(this.create_time);
        dest.writeString(this.update_time);
        dest.writeString(this.delete_time);
        dest.writeString(this.tag);
    }
}
