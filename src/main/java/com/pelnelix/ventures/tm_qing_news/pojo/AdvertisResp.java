/*
 * Holds one advertisement record that Gson fills from JSON and that Android can pass through a
 * Parcel. Only three fields carry SerializedName keys. The private fields rely on Gson's default
 * naming, so each Java name must equal its snake_case JSON key. writeToParcel writes the nineteen
 * fields in a fixed order, and the Parcel constructor reads them back in that same order and type.
 * CREATOR hands that constructor to the framework, including when Information unparcels its
 * advertisement list. The getters and setters only read and assign the private fields.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AdvertisResp implements Parcelable{


        /**
         * android_param :
         * android_url :
         * jump_type : 1
         * id : 3
         * tenant_id : 2
         * name : 应用内部跳转1
         * style_id : 3
         * title : 广告2
         * brand_name :
         * promote_type : 2
         * view_num : 0
         * click_num : 0
         * external_url :
         * show_img :
         * resource_url :
         * create_time : 1546932041
         * update_time : 1547113472
         * delete_time : 0
         * tag : 3,1
         */

        @SerializedName("android_param")
        public String androidParam;
        /**
         * The JSON key is android_url while the field is androidSrc, so searching the code by key
         * only finds this annotation.
         */
        @SerializedName("android_url")
        public String androidSrc;
        @SerializedName("jump_type")
        public int jumpType;
        /**
         * From here on no field has an annotation, so renaming any of them changes which JSON key
         * Gson reads into it and silently leaves it at its default.
         */
        private int id;
        private int tenant_id;
        private String name;
        private String style_id;
        private String title;
        private String brand_name;
        private String promote_type;
        private int view_num;
        private int click_num;
        private String external_url;
        private String show_img;
        private String resource_url;
        /**
         * The timestamps are Strings. Gson's String adapter accepts a JSON number, so the sample
         * create_time 1546932041 arrives as the text "1546932041". The same holds for style_id and
         * promote_type.
         */
        private String create_time;
        private String update_time;
        private String delete_time;
        private String tag;


    /**
     * Rebuilds an instance from a Parcel by reading exactly what writeToParcel wrote. jumpType
     * comes first as an int, then androidParam and androidSrc as strings. Swapping any two reads
     * of different type, or reordering two strings, shifts every later field.
     */
    protected AdvertisResp(Parcel in) {
        jumpType = in.readInt();
        androidParam = in.readString();
        androidSrc = in.readString();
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

    /**
     * Android looks up this static CREATOR field by name to unparcel the class.
     * Information.createTypedArrayList passes it in to rebuild its advertisement list.
     */
    public static final Creator<AdvertisResp> CREATOR = new Creator<AdvertisResp>() {
        @Override
        public AdvertisResp createFromParcel(Parcel in) {
            return new AdvertisResp(in);
        }

        @Override
        public AdvertisResp[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new AdvertisResp[size];
        }
    };

    /**
     * Accessors for the private fields. The setters store the value as given, with no checks.
     */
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

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in the Parcel constructor. A new field must be
        // added at the same position in both methods and with the same int or String call.
        dest.writeInt(jumpType);
        dest.writeString(androidParam);
        dest.writeString(androidSrc);
        dest.writeInt(id);
        dest.writeInt(tenant_id);
        dest.writeString(name);
        dest.writeString(style_id);
        dest.writeString(title);
        dest.writeString(brand_name);
        dest.writeString(promote_type);
        dest.writeInt(view_num);
        dest.writeInt(click_num);
        dest.writeString(external_url);
        dest.writeString(show_img);
        dest.writeString(resource_url);
        dest.writeString(create_time);
        dest.writeString(update_time);
        dest.writeString(delete_time);
        dest.writeString(tag);
    }
}
