/*
 * One feed item that Gson fills from JSON and that Android can pass through a Parcel. It nests
 * lists of AdvertisResp, ThemeClas and further Information items, plus LiveModuleInfo and
 * VideoInfo objects. Each nested object is parcelled through its own CREATOR or class loader. The
 * Parcel constructor must read fields in exactly the order and type that writeToParcel writes
 * them. Fields that neither method touches come back as 0, false or null after a round trip.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Information implements Parcelable{

    /**
     * information_id : 13
     * block_id : 1
     * information_title : 通过EasyView将任意View执行PONSITON_BELOW动画
     * thumbnail :
     * key_words : 1
     * intro : 1
     * url :
     * content :
     * style : 2
     * resource : []
     * create_user : 1
     * define_num :
     * scan_num : 10
     * state_time : 2019-04-17 14:37:26
     * thumbs_up_num : 67
     * thumbs_up_num_front : 7千
     * scan_num_front : 1千
     * plate_id : 7
     * head_pic :
     * comment_content : 之前的MatrixDBService代码，已在本地库数据库登录的至此才执行，这样在起始页也可获取登录的数据
     * top : 0
     * used_id : 6
     * banner_used_id : 6
     * type : 2
     * banner_module_name : 控制台
     * banner_used_type : 1
     * module_name : 矩阵
     * banner_used_title : 哈哈幸福万岁万岁二月底
     * time : 2019-04-19 00:00:00
     * style :
     * is_adv : 1
     * title : 哈哈-幸福万岁
     */

    @SerializedName("is_reprint")
    public int is_reprint;
    /**
     * is_reprint and contentAudioUrl are filled by Gson but are not written to the Parcel. An
     * unparcelled copy therefore holds 0 and null for them.
     */
    @SerializedName("content_audio_url")
    public String contentAudioUrl;
    /**
     * isPlaying has no annotation and is not parcelled. It keeps whatever value was set on this
     * instance only.
     */
    public boolean isPlaying;
    @Expose(serialize = false,deserialize = false)
    public boolean isRead;
    @SerializedName("information_id")
    public int informationId;
    @SerializedName("information_title")
    public String informationTitle;
    @SerializedName("information_img")
    public String informationImg;
    @SerializedName("thumbnail")
    public String thumbnail;
    @SerializedName("small_thumbs")
    public List<String> small_thumbs ;
    @SerializedName("key_words")
    public String keyWords;
    @SerializedName("tag")
    public String tagWords;
    @SerializedName("intro")
    public String intro;
    @SerializedName("url")
    public String url;
    @SerializedName("content")
    public String content;
    @SerializedName("style")
    public String style;
    @SerializedName("resource")
    public String resource;
    @SerializedName("create_user")
    public String createUser;
    @SerializedName("define_num")
    public String defineNum;
    @SerializedName("state_time")
    public String stateTime;
    @SerializedName("thumbs_up_num_front")
    public int thumbsUpNumFront;
    @SerializedName("scan_num_front")
    public int scanNumFront;
    /**
     * plateId is not written to the Parcel, so it reads back as 0.
     */
    @SerializedName("plate_id")
    public int plateId;
    @SerializedName("member_nickname")
    public String memberNickname;
    @SerializedName("head_pic")
    public String headPic;
    @SerializedName("comment_content")
    public String commentContent;
    @SerializedName("top")
    public int top;
    @SerializedName("used_id")
    public int used_id;
    @SerializedName("banner_used_id")
    public int bannerUsedId;
    @SerializedName("type")
    public int type;
    @SerializedName("banner_module_name")
    public String bannerModuleName;
    @SerializedName("banner_used_type")
    public int bannerUsedType;
    @SerializedName("module_name")
    public String moduleName;
    @SerializedName("banner_used_title")
    public String bannerusedTitle;
    @SerializedName("time")
    public String time;
    @SerializedName("h5url")
    public String h5url;
    @SerializedName("is_adv")
    public int isAdv;
    @SerializedName("title")
    public String title;
    @SerializedName("class_name")
    public String className;
    /**
     * The advertisement list comes from the key data, not from a key named after the field.
     */
    @SerializedName("data")
    public List<AdvertisResp> advertisResps;
    @SerializedName("module_info")
    public LiveModuleInfo moduleInfo;
    @SerializedName("video_info")
    public VideoInfo videoInfo;
    @SerializedName("module_type")
    public String moduleType;
    /**
     * The list holds Information items, so one item can contain whole further items. Parceling
     * writes and reads it recursively through the same CREATOR.
     */
    @SerializedName("theme_info_list")
    public List<Information> themeInfos;
    @SerializedName("theme_class_list")
    public List<ThemeClas> themeClas;
    /**
     * themeColor and the two fields below are not parcelled, so they come back null or 0.
     */
    @SerializedName("theme_color")
    public String themeColor;
    public int pid;

    /**
     * This field has no annotation, so Gson would match it under the key informationExtend.
     */
    public InformationExtend informationExtend;


    /**
     * Each read here pairs with the write at the same position in writeToParcel. For example,
     * headPic is the first string and thumbsUpNumFront is the first int, after three strings.
     * Inserting a read anywhere shifts every later value.
     */
    protected Information(Parcel in) {
        headPic = in.readString();
        memberNickname = in.readString();
        commentContent = in.readString();
        thumbsUpNumFront = in.readInt();
        top = in.readInt();
        createUser = in.readString();
        defineNum = in.readString();
        stateTime = in.readString();
        scanNumFront = in.readInt();
        used_id = in.readInt();
        informationId = in.readInt();
        informationTitle = in.readString();
        informationImg = in.readString();
        thumbnail = in.readString();
        keyWords = in.readString();
        tagWords = in.readString();
        intro = in.readString();
        url = in.readString();
        content = in.readString();
        resource = in.readString();
        bannerUsedId = in.readInt();
        type = in.readInt();
        bannerModuleName = in.readString();
        bannerUsedType = in.readInt();
        moduleName = in.readString();
        bannerusedTitle = in.readString();
        time = in.readString();
        h5url = in.readString();
        style = in.readString();
        isAdv = in.readInt();
        title = in.readString();
        // Pairs with writeTypedList. A null list was written with a negative count and is read
        // back as null rather than as an empty list.
        advertisResps = in.createTypedArrayList(AdvertisResp.CREATOR);
        // readParcelable first reads the class name that writeParcelable stored, then loads that
        // class through the given loader. A null object round-trips as null.
        moduleInfo = in.readParcelable(LiveModuleInfo.class.getClassLoader());
        videoInfo = in.readParcelable(VideoInfo.class.getClassLoader());
        className = in.readString();
        moduleType = in.readString();
        // Reuses this class's own CREATOR, so each nested item runs this same constructor.
        themeInfos = in.createTypedArrayList(CREATOR);
        themeClas = in.createTypedArrayList(ThemeClas.CREATOR);
        // Pairs with writeStringList at the end of writeToParcel. A null list reads back as null.
        small_thumbs = in.createStringArrayList();
    }

    /**
     * Android finds this static field by name. It also serves the nested themeInfos list.
     */
    public static final Creator<Information> CREATOR = new Creator<Information>() {
        @Override
        public Information createFromParcel(Parcel in) {
            return new Information(in);
        }

        @Override
        public Information[] newArray(int size) {
            return new Information[size];
        }
    };



    /**
     * Public no-arg constructor used for building instances directly, alongside the Parcel
     * constructor.
     */
    public Information(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order starting here defines the Parcel layout. A new field must be added at
        // the same position here and in the Parcel constructor, using the matching int, String or
        // list call.
        dest.writeString(headPic);
        dest.writeString(memberNickname);
        dest.writeString(commentContent);
        dest.writeInt(thumbsUpNumFront);
        dest.writeInt(top);
        dest.writeString(createUser);
        dest.writeString(defineNum);
        dest.writeString(stateTime);
        dest.writeInt(scanNumFront);
        dest.writeInt(used_id);
        dest.writeInt(informationId);
        dest.writeString(informationTitle);
        dest.writeString(informationImg);
        dest.writeString(thumbnail);
        dest.writeString(keyWords);
        dest.writeString(tagWords);
        dest.writeString(intro);
        dest.writeString(url);
        dest.writeString(content);
        dest.writeString(resource);
        dest.writeInt(bannerUsedId);
        dest.writeInt(type);
        dest.writeString(bannerModuleName);
        dest.writeInt(bannerUsedType);
        dest.writeString(moduleName);
        dest.writeString(bannerusedTitle);
        dest.writeString(time);
        dest.writeString(h5url);
        dest.writeString(style);
        dest.writeInt(isAdv);
        dest.writeString(title);
        // writeTypedList writes the size followed by each AdvertisResp. For a null list it writes
        // only a negative size.
        dest.writeTypedList(advertisResps);
        // The same flags are passed on to the nested objects' own writeToParcel.
        dest.writeParcelable(moduleInfo,flags);
        dest.writeParcelable(videoInfo,flags);
        dest.writeString(className);
        dest.writeString(moduleType);

        // This write recurses into each nested Information item's own writeToParcel.
        dest.writeTypedList(themeInfos);
        dest.writeTypedList(themeClas);
        dest.writeStringList(small_thumbs);
    }
}
