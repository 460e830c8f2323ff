/*
 * Carries one list item from the JSON reply to the screens. Gson fills the fields, most by their
 * own names and the rest by their annotated keys. The Parcelable methods let the whole item travel
 * in an Intent or Bundle, including its nested adverts, goods info and transcoded sources. The
 * parcel constructor and writeToParcel must list the fields in the same order, with matching read
 * and write calls. Most fields are only read; setters exist for the id, follow state, comment
 * number, thumbs-up count, like id and star id, so a screen can update an item in place.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A video or audio item of a plate list (type 1 video, 2 audio, 3 album); is_adv 1 marks an advert.
 */
public class VideoItem implements Parcelable {
    private int video_id;
    private String video_title;
    private String video_intro;
    private String video_img;
    private String video_src;
    private String video_time;
    private String video_width;
    private String video_height;
    private String thumbnail;
    private String time;
    private int type;
    /**
     * Public and read directly; Gson fills it from the key style.
     */
    public String style;
    private int plate_id;
    private int plate_video_id;
    /**
     * Each annotation maps a snake_case JSON key onto a camelCase field; the unannotated fields
     * rely on sharing the key's name.
     */
    @SerializedName("theme_id")
    private int themeId;
    @SerializedName("information_count")
    private int informationCount;
    private int matrix_id;
    private String matrix_logo;
    private int member_identify;
    /**
     * An int flag with a setter, so a follow action can update the item in place.
     */
    private int is_follow;
    private String create_user;
    private int topic_id;
    private String topic_name;
    /**
     * comment_num has a setter and comment_count does not; the two are parcelled as separate
     * fields.
     */
    private int comment_num;
    private int comment_count;
    private int scan_num;
    private int default_scan_num;
    private int thumbs_up_num;
    private int default_thumbs_up_num;
    @SerializedName("thumbs_up_num_front")
    public int thumbsUpNumFront;
    @SerializedName("forward_num_front")
    public int forwardNumFront;
    private int like_id;
    private int star_id;
    private String share_url;
    private int is_login;
    private int is_reprint;
    private int is_adv;
    /**
     * The adverts attached to the item; null when the reply has no adv_list.
     */
    @SerializedName("adv_list")
    private List<VideoAdResp> adRespList;
    @SerializedName("define_num")
    public String defineNum;
    @SerializedName("good_info")
    public GoodInfo goodInfo;
    /**
     * Read back from a parcel as a list of TransCode through its CREATOR.
     */
    @SerializedName("trans_code")
    private List<TransCode> transCode;
    /**
     * playing, coverHeight and smallIndex carry no annotation, so Gson maps them from keys of the
     * same names when present; all three also cross the parcel.
     */
    private boolean playing;
    public int coverHeight;
    public int smallIndex;

    /**
     * Gson can build items through this no-argument constructor, leaving absent keys at 0 or null.
     */
    public VideoItem() {
    }

    /**
     * Mirrors writeToParcel line for line; a parcel holds no field names, so adding, removing or
     * reordering a field must change both methods, or every later value is read into the wrong
     * field.
     */
    protected VideoItem(Parcel in) {
        video_id = in.readInt();
        video_title = in.readString();
        video_intro = in.readString();
        video_img = in.readString();
        video_src = in.readString();
        video_time = in.readString();
        video_width = in.readString();
        video_height = in.readString();
        thumbnail = in.readString();
        time = in.readString();
        type = in.readInt();
        style = in.readString();
        plate_id = in.readInt();
        plate_video_id = in.readInt();
        themeId = in.readInt();
        informationCount = in.readInt();
        matrix_id = in.readInt();
        matrix_logo = in.readString();
        member_identify = in.readInt();
        is_follow = in.readInt();
        create_user = in.readString();
        topic_id = in.readInt();
        topic_name = in.readString();
        comment_num = in.readInt();
        comment_count = in.readInt();
        scan_num = in.readInt();
        default_scan_num = in.readInt();
        thumbs_up_num = in.readInt();
        default_thumbs_up_num = in.readInt();
        thumbsUpNumFront = in.readInt();
        forwardNumFront = in.readInt();
        like_id = in.readInt();
        star_id = in.readInt();
        share_url = in.readString();
        is_login = in.readInt();
        is_reprint = in.readInt();
        is_adv = in.readInt();
        // Pairs with writeTypedList: the element count is read first, and a null list comes back
        // as null.
        adRespList = in.createTypedArrayList(VideoAdResp.CREATOR);
        defineNum = in.readString();
        // The class loader lets the parcel find GoodInfo's CREATOR from the class name that
        // writeParcelable wrote; a null goodInfo is read back as null.
        goodInfo = in.readParcelable(GoodInfo.class.getClassLoader());
        transCode = in.createTypedArrayList(TransCode.CREATOR);
        // The boolean travels as one byte, 1 for true, to match writeByte.
        playing = in.readByte() != 0;
        coverHeight = in.readInt();
        smallIndex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(video_id);
        dest.writeString(video_title);
        dest.writeString(video_intro);
        dest.writeString(video_img);
        dest.writeString(video_src);
        dest.writeString(video_time);
        dest.writeString(video_width);
        dest.writeString(video_height);
        dest.writeString(thumbnail);
        dest.writeString(time);
        dest.writeInt(type);
        dest.writeString(style);
        dest.writeInt(plate_id);
        dest.writeInt(plate_video_id);
        dest.writeInt(themeId);
        dest.writeInt(informationCount);
        dest.writeInt(matrix_id);
        dest.writeString(matrix_logo);
        dest.writeInt(member_identify);
        dest.writeInt(is_follow);
        dest.writeString(create_user);
        dest.writeInt(topic_id);
        dest.writeString(topic_name);
        dest.writeInt(comment_num);
        dest.writeInt(comment_count);
        dest.writeInt(scan_num);
        dest.writeInt(default_scan_num);
        dest.writeInt(thumbs_up_num);
        dest.writeInt(default_thumbs_up_num);
        dest.writeInt(thumbsUpNumFront);
        dest.writeInt(forwardNumFront);
        dest.writeInt(like_id);
        dest.writeInt(star_id);
        dest.writeString(share_url);
        dest.writeInt(is_login);
        dest.writeInt(is_reprint);
        dest.writeInt(is_adv);
        dest.writeTypedList(adRespList);
        dest.writeString(defineNum);
        // flags are passed on so the nested object is written under the same rules as this one.
        dest.writeParcelable(goodInfo, flags);
        dest.writeTypedList(transCode);
        dest.writeByte((byte) (playing ? 1 : 0));
        dest.writeInt(coverHeight);
        dest.writeInt(smallIndex);
    }

    @Override
    public int describeContents() {
        // 0: none of the fields holds a file descriptor.
        return 0;
    }

    /**
     * The static CREATOR that Android looks up to rebuild items and arrays of them.
     */
    public static final Creator<VideoItem> CREATOR = new Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel in) {
            return new VideoItem(in);
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };

    public int getVideo_id() {
        return video_id;
    }

    /**
     * One of the few setters; the object is otherwise filled only by Gson or from a parcel.
     */
    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public String getVideo_title() {
        return video_title;
    }

    public String getVideo_intro() {
        return video_intro;
    }

    public String getVideo_img() {
        return video_img;
    }

    public String getVideo_src() {
        return video_src;
    }

    public String getVideo_time() {
        return video_time;
    }

    public String getVideo_width() {
        return video_width;
    }

    public String getVideo_height() {
        return video_height;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public int getPlate_id() {
        return plate_id;
    }

    public int getPlate_video_id() {
        return plate_video_id;
    }

    public int getThemeId() {
        return themeId;
    }

    public int getInformationCount() {
        return informationCount;
    }

    public int getMatrix_id() {
        return matrix_id;
    }

    public String getMatrix_logo() {
        return matrix_logo;
    }

    public int getMember_identify() {
        return member_identify;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public String getCreate_user() {
        return create_user;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getScan_num() {
        return scan_num;
    }

    public int getDefault_scan_num() {
        return default_scan_num;
    }

    public int getThumbs_up_num() {
        return thumbs_up_num;
    }

    /**
     * thumbs_up_num is separate from default_thumbs_up_num and thumbsUpNumFront, and this setter
     * changes only thumbs_up_num.
     */
    public void setThumbs_up_num(int thumbs_up_num) {
        this.thumbs_up_num = thumbs_up_num;
    }

    public int getDefault_thumbs_up_num() {
        return default_thumbs_up_num;
    }

    public int getLike_id() {
        return like_id;
    }

    public void setLike_id(int like_id) {
        this.like_id = like_id;
    }

    public int getStar_id() {
        return star_id;
    }

    /**
     * Like setLike_id, this changes only the id field; the counts are not touched.
     */
    public void setStar_id(int star_id) {
        this.star_id = star_id;
    }

    public String getShare_url() {
        return share_url;
    }

    public int getIs_login() {
        return is_login;
    }

    public int getIs_reprint() {
        return is_reprint;
    }

    public int getIs_adv() {
        return is_adv;
    }

    public List<VideoAdResp> getAdRespList() {
        return adRespList;
    }

    public List<TransCode> getTransCode() {
        return transCode;
    }

    /**
     * No setter exists; the value comes only from JSON or a parcel.
     */
    public boolean isPlaying() {
        return playing;
    }

    /** One transcoded source of the video. */
    public static class TransCode implements Parcelable {
        /**
         * Only the URL is kept, and only the URL crosses the parcel.
         */
        @SerializedName("url")
        public String url;

        protected TransCode(Parcel in) {
            url = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by createTypedArrayList in VideoItem's parcel constructor to rebuild each source.
         */
        public static final Creator<TransCode> CREATOR = new Creator<TransCode>() {
            @Override
            public TransCode createFromParcel(Parcel in) {
                return new TransCode(in);
            }

            @Override
            public TransCode[] newArray(int size) {
                return new TransCode[size];
            }
        };
    }

}
